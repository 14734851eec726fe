/*
 * Computes where a node may stand relative to a rounded rectangle and moves its position there.
 * The shape is treated as an inner rectangle (the rectangle shrunk by the corner radius on every
 * side) plus all points within the corner radius of it, so distance to the inner rectangle decides
 * inside or outside. The side chooses which region the disk must stay in, the policy chooses
 * whether the correction is applied in full or capped, and strength sets the cap.
 */
package app.layout.force;

/**
 * Keeps a node inside or outside the rounded rectangle of a RectangleBoundsForce (corner radius
 * its margin). The node counts as a disk of gap plus extent times its radius around its center.
 */
final class ShapeBarrier {
   /**
    * Values for side; OUTSIDE sends a node out, any other value keeps it in.
    */
   static final byte INSIDE = 0;
   static final byte OUTSIDE = 1;
   /**
    * A strict barrier puts a node back at once; otherwise a node is moved back by at most the
    * strength plus the length of the step that took it there, so it never ends further out than
    * it was before that step.
    */
   static final byte STRICT = 1;

   private final RectangleBoundsForce shape;
   private final byte side;
   private final double gap;
   private final double extent;
   /**
    * Default cap of 1 per call, added to the step length when the policy is not strict.
    */
   private double strength = 1.0D;
   /**
    * Starts at 0, which is not STRICT, so barriers cap their moves unless the policy is set.
    */
   private byte policy;

   ShapeBarrier(RectangleBoundsForce shape, byte side, double gap, double extent) {
      this.shape = shape;
      this.side = side;
      this.gap = gap;
      this.extent = extent;
   }

   void setStrength(double strength) {
      this.strength = strength;
   }

   void setPolicy(byte policy) {
      this.policy = policy;
   }

   private static double clamp(double value, double min, double max) {
      return Math.max(min, Math.min(max, value));
   }

   /**
    * Moves the position of a node with the given radius toward the nearest place that keeps the
    * barrier. Example: inside a 100 by 100 square with corner 10, a disk of radius 5 at (120, 50)
    * is put back to (95, 50).
    */
   void apply(MutablePoint3 position, double radius, double step) {
      // The corner radius doubles as the inset that turns the outer rectangle into the inner one.
      final double corner = this.shape.getMargin();
      final double x0 = this.shape.getX() + corner;
      final double x1 = this.shape.getX() + this.shape.getWidth() - corner;
      final double y0 = this.shape.getY() + corner;
      final double y1 = this.shape.getY() + this.shape.getHeight() - corner;
      // The disk that must fit: gap plus extent times radius, so extent 0 reduces the node to a
      // point with the gap around it.
      final double diskRadius = this.gap + this.extent * radius;
      final double px = position.getX();
      final double py = position.getY();
      // the nearest point of the rectangle without its rounded rim
      final double nx = clamp(px, x0, x1);
      final double ny = clamp(py, y0, y1);
      // Distance from the node to the inner rectangle; 0 when the node lies in it.
      final double d = Math.sqrt((px - nx) * (px - nx) + (py - ny) * (py - ny));
      double tx = px;
      double ty = py;
      if (this.side == INSIDE) {
         // How far from the inner rectangle the disk's center may lie and still keep the disk
         // within the rounded rim.
         final double room = corner - diskRadius;
         if (room >= 0.0D) {
            if (d <= room) {
               return;
            }
            // Pulls the point in along the line from its nearest inner point, to exactly room
            // away.
            tx = nx + (px - nx) * room / d;
            ty = ny + (py - ny) * room / d;
         } else {
            // A disk wider than the corner fits only the inner rectangle shrunk by the rest.
            tx = clamp(px, Math.min(x0 - room, (x0 + x1) / 2.0D), Math.max(x1 + room, (x0 + x1) / 2.0D));
            // Example: a 0..100 square with corner 10 has inner 10..90; a disk of radius 15 gives
            // room -5, so x is clamped to 15..85. When the inner rectangle is narrower than twice
            // the excess, both bounds meet at its middle.
            ty = clamp(py, Math.min(y0 - room, (y0 + y1) / 2.0D), Math.max(y1 + room, (y0 + y1) / 2.0D));
         }
      } else {
         // Outside, the disk's center must be at least the corner radius plus the disk radius from
         // the inner rectangle.
         final double reach = corner + diskRadius;
         if (d >= reach) {
            return;
         }
         if (d > 0.0D) {
            // Pushes the point out along the line from its nearest inner point to distance reach.
            tx = nx + (px - nx) * reach / d;
            ty = ny + (py - ny) * reach / d;
         } else {
            // Inside the inner rectangle the node leaves by the nearest side.
            final double min = Math.min(Math.min(px - x0, x1 - px), Math.min(py - y0, y1 - py));
            // With no direction to push along, the smallest of the four side distances wins; ties
            // go left, then right, then top, then bottom, and only that one coordinate changes.
            if (min == px - x0) {
               tx = x0 - reach;
            } else if (min == x1 - px) {
               tx = x1 + reach;
            } else if (min == py - y0) {
               ty = y0 - reach;
            } else {
               ty = y1 + reach;
            }
         }
      }
      final double length = Math.sqrt((tx - px) * (tx - px) + (ty - py) * (ty - py));
      final double allowed = this.strength + step;
      // Example: strength 1 and step 2 allow a move of 3, so a correction of length 10 is scaled
      // by 0.3. Strict policy always moves the full length.
      final double factor = this.policy == STRICT || length <= allowed ? 1.0D : allowed / length;
      // z is never changed, so barriers act in the x-y plane.
      position.add((tx - px) * factor, (ty - py) * factor, 0.0D);
   }
}
