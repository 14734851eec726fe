/*
 * Keeps a node inside the band between the grid lines around its cell in a GridModel, acting along
 * x for horizontal nodes and along y for vertical ones. For a cell at index i the lower line is at
 * position i when i > 0, and the upper line is at i + 1 when it exists. Each line's minimum
 * distance is its spacing or 30, whichever is larger.
 */
package app.layout.force;

final class ExponentRepulsionForce implements Force
{
    private final GridModel layout;
    private static final double MIN_DISTANCE = 30.0D;
    private int exponent;

    ExponentRepulsionForce (GridModel layout)
    {
        this.layout = layout;
        this.exponent = 3;
    }

    public int getExponent ()
    {
        return this.exponent;
    }

    public void setExponent (int ex)
    {
        this.exponent = ex;
    }

    /**
     * inFront marks the upper line. A zero offset counts as crossed on either side, so the
     * divisions by distance never see zero. Once crossed, the magnitude is (distance +
     * minimum)^exponent, negative at the upper line and positive at the lower one. Otherwise it is
     * offset·(minimum/distance)^exponent/distance; for example exponent 3, minimum 30 and offset
     * 60 give 0.125. Cases 1 and 2 expand that same formula.
     */
    private double computeForce (double selfPos, double otherPos, double minimumDistance, boolean inFront)
    {
        final boolean deadCode = Flags.debug;
        final double offset = selfPos - otherPos;
        // True when the node lies on or beyond the neighbouring line.
        final boolean crossed = ((inFront) && (offset >= 0.0D)) || ((!inFront) && (offset <= 0.0D));
        final double distance = Math.abs(offset);
        double force;
        if (crossed)
        {
            force = MathUtil.pow(distance + minimumDistance, this.exponent);
            if (inFront) {
                force = -force;
            }
        }
        else
        {
            switch (this.exponent) {
                case 2:
                    force = minimumDistance * minimumDistance / (distance * distance * distance);
                    if (deadCode) {
                        force = MathUtil.pow(minimumDistance / distance, this.exponent) / distance;
                    }
                    break;
                default:
                    force = MathUtil.pow(minimumDistance / distance, this.exponent) / distance;
                    break;
                case 1:
                    force = minimumDistance / (distance * distance);
                    if (deadCode) {
                        force = MathUtil.pow(minimumDistance / distance, this.exponent) / distance;
                    }
                    break;
            }
            force = offset * force;
        }
        return force;
    }

    private double computeHorizontalForce (NodeState currentNode)
    {
        double force = 0.0D;
        final int index = layout.getCell(currentNode.getNode()).getColumn().getIndex();
        final double position = currentNode.getX();
        if (index > 0) force += computeForce(position, layout.columns[index].getPosition(), Math.max(MIN_DISTANCE, layout.getColumnSpacing(index - 1)), false);
        if (index + 1 < layout.columns.length) force += computeForce(position, layout.columns[(index + 1)].getPosition(), Math.max(MIN_DISTANCE, layout.getColumnSpacing(index)), true);
        return force;
    }

    private double computeVerticalForce (NodeState currentNode)
    {
        double force = 0.0D;
        final int index = layout.getCell(currentNode.getNode()).getRow().getIndex();
        final double position = currentNode.getY();
        if (index > 0) force += computeForce(position, layout.rows[index].getPosition(), Math.max(MIN_DISTANCE, layout.getRowSpacing(index - 1)), false);
        if (index + 1 < layout.rows.length) force += computeForce(position, layout.rows[(index + 1)].getPosition(), Math.max(MIN_DISTANCE, layout.getRowSpacing(index)), true);
        return force;
    }

    /**
     * A horizontal node gets only an x force and a vertical node only a y force. A node that is
     * neither leaves outputVector as it was.
     */
    public Point3 computeForce (NodeState currentNode, LayoutContext layoutSettings, MutablePoint3 outputVector)
    {
        final boolean deadCode = Flags.debug;
        if (currentNode.isHorizontal())
        {
            outputVector.set(computeHorizontalForce(currentNode), 0.0D, 0.0D);
            if (!deadCode) {
                return outputVector;
            }
        }
        if (currentNode.isVertical()) {
            outputVector.set(0.0D, computeVerticalForce(currentNode), 0.0D);
        }
        return outputVector;
    }
}
