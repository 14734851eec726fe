/*
 * Shared state of grid columns and rows. The index is fixed; origin, size, least size and the two
 * insets are plain fields that start at zero and take whatever is set, with nothing tying size to
 * the least size.
 */
package graphlib.layout.grid;

/**
 * A column or row of a partition grid: its index, its origin and size along its axis, the least
 * size it may take and the insets kept free at its leading and trailing side.
 */
public abstract class GridLine {
    private final int index;
    private double origin;
    private double size;
    private double minSize;
    private double leadingInset;
    private double trailingInset;

    GridLine(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public double getOrigin() {
        return origin;
    }

    public void setOrigin(double origin) {
        this.origin = origin;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getMinSize() {
        return minSize;
    }

    public void setMinSize(double minSize) {
        this.minSize = minSize;
    }

    public double getLeadingInset() {
        return leadingInset;
    }

    public double getTrailingInset() {
        return trailingInset;
    }

    /**
     * Both insets are set together: the leading one is the left side of a column or the top of a
     * row.
     */
    public void setInsets(double leading, double trailing) {
        this.leadingInset = leading;
        this.trailingInset = trailing;
    }
}
