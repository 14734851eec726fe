/*
 * Threshold function that is 0 up to and including 0.75, then rises as 4·dx − 3, reaching 1 at dx
 * = 1; for example dx = 0.875 gives 0.5.
 */
package app.layout.force;

class Linear75Function implements ThresholdFunction
{
    private static final long KEY = com.jetbrains.python.psi.c.a(-7758395528927063252L, 4663101768817968210L, null)
            .a(277438822593339L);

    public double evaluate (final double dx)
    {
        double result;
        if (isBelowThreshold(dx))
        {
            result = 0.0D;
        }
        else
        {
            result = 4.0D * dx - 3.0D;
        }
        return result;
    }

    public String getName ()
    {
        long key = KEY ^ 0x9eb5cf252bL;
        return "Linear " + 0.75D;
    }

    public boolean isBelowThreshold (double dx)
    {
        return dx <= 0.75D;
    }
}
