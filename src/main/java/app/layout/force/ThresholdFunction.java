/*
 * Contract for a named cutoff function; isBelowThreshold tells a caller whether dx falls in the
 * part where the value is zero.
 */
package app.layout.force;

/**
 * A function of a share dx in [0, 1] that is zero up to its threshold.
 */
interface ThresholdFunction {
   double evaluate(double dx);

   String getName();

   boolean isBelowThreshold(double dx);
}
