/*
 * Threshold function that is 0 up to and including 0.5, then rises as 2·dx − 1, reaching 1 at dx =
 * 1; for example dx = 0.75 gives 0.5.
 */
package app.layout.force;

class Linear50Function implements ThresholdFunction
{
    private static final long KEY = com.jetbrains.python.psi.c.a(6681288655694479719L, 4869081403265834061L, null)
            .a(145716274872362L);

    public double evaluate (final double dx)
    {
        double result;
        if (isBelowThreshold(dx))
        {
            result = 0.0D;
        }
        else
        {
            result = 2.0D * dx - 1.0D;
        }
        return result;
    }

    public String getName ()
    {
        long key = KEY ^ 0x3b8d45bba2a7L;
        return "Linear " + 0.5D;
    }

    public boolean isBelowThreshold (double dx)
    {
        return dx <= 0.5D;
    }
}
