/*
 * A column view of a grid line: its size is named width, and its leading and trailing insets are
 * named left and right.
 */
package graphlib.layout.grid;

/**
 * A column of a partition grid; its origin is its left side.
 */
public class GridColumn extends GridLine {
    /**
     * Package-private, so only code in this package, such as Grid, creates columns.
     */
    GridColumn(int index) {
        super(index);
    }

    public double getWidth() {
        return getSize();
    }

    public double getLeftInset() {
        return getLeadingInset();
    }

    public double getRightInset() {
        return getTrailingInset();
    }
}
