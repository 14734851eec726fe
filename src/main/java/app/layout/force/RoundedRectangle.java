/*
 * Names a RectangleBoundsForce used as a barrier shape, passing cornerSize through as its margin.
 */
package app.layout.force;

/**
 * A rectangle whose corners are rounded with the radius cornerSize, the margin of the
 * RectangleBoundsForce that acts on exactly this area.
 */
final class RoundedRectangle extends RectangleBoundsForce {
   RoundedRectangle(double x, double y, double width, double height, double cornerSize) {
      super(x, y, width, height, cornerSize);
   }
}
