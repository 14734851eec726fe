/*
 * A row view of a grid line: its size is named height, and its leading and trailing insets are
 * named top and bottom.
 */
package graphlib.layout.grid;

/**
 * A row of a partition grid; its origin is its top side.
 */
public class GridRow extends GridLine {
    /**
     * Package-private, so only code in this package, such as Grid, creates rows.
     */
    GridRow(int index) {
        super(index);
    }

    public double getHeight() {
        return getSize();
    }

    public double getTopInset() {
        return getLeadingInset();
    }

    public double getBottomInset() {
        return getTrailingInset();
    }
}
