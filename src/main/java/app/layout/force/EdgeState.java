/*
 * Per-edge state kept in LayoutData: the ideal length can be reset through the setter, while the
 * width is fixed at construction.
 */
package app.layout.force;

/**
 * One edge's ideal length and width during a layout run.
 */
public class EdgeState {
   private double idealLength;
   private final double width;

   EdgeState(double idealLength, double width) {
      this.idealLength = idealLength;
      this.width = width;
   }

   public double getIdealLength() {
      return this.idealLength;
   }

   public void setIdealLength(double idealLength) {
      this.idealLength = idealLength;
   }

   public double getWidth() {
      return this.width;
   }
}
