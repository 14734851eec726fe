/*
 * Three-way double comparison without boxing; when either argument is NaN both tests fail and the
 * result is 0.
 */
package app.util;

/**
 * Comparisons for Comparator implementations.
 */
public final class Comparators {
   private Comparators() {
   }

   /**
    * -1, 0 or 1 as first is below, equal to or above second.
    */
   public static int compare(double first, double second) {
      return first < second ? -1 : (first > second ? 1 : 0);
   }
}
