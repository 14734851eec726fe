/*
 * Sets only the z part of the output to −z·temperature^exponent, pulling a node toward the z = 0
 * plane harder as the temperature rises. x and y keep whatever outputVector held; for example z =
 * 10, temperature 0.5 and exponent 1 give −5.
 */
package app.layout.force;

class LinearDragForce implements Force
{
    private int exponent;

    /**
     * Returns the AlternateDragForce subclass when the flag is set.
     */
    public static LinearDragForce create (final boolean setVelocityMatrix)
    {
        return setVelocityMatrix ? new AlternateDragForce() : new LinearDragForce();
    }

    public MutablePoint3 computeForce (final NodeState currentNode, final LayoutContext layoutSettings, final MutablePoint3 outputVector)
    {
        outputVector.setZ(-currentNode.getPosition().getZ() * MathUtil.pow(layoutSettings
                                                                                        .getTemperature(), this.exponent));
        return outputVector;
    }

    public LinearDragForce ()
    {
        this.exponent = 1;
    }

    public void setExponent (final int ex)
    {
        this.exponent = ex;
    }

    public int getExponent ()
    {
        return this.exponent;
    }
}
