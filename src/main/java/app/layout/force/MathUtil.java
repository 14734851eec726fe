/*
 * Static helper for integer powers; the private constructor keeps it from being instantiated.
 */
package app.layout.force;

final class MathUtil {
   private MathUtil() {
   }

   /**
    * base raised to an integer exponent by repeated squaring; a negative exponent gives the
    * reciprocal.
    */
   static double pow(double base, int exponent) {
      double result = 1.0D;
      double factor = base;
      // Example: exponent 5 is binary 101, so result picks up base and base^4 while factor squares
      // each round, giving base^5.
      for (int e = Math.abs(exponent); e > 0; e >>= 1) {
         if ((e & 1) != 0) {
            result *= factor;
         }
         factor *= factor;
      }
      return exponent < 0 ? 1.0D / result : result;
   }
}
