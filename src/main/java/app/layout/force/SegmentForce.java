/*
 * Force from a line segment in the x-y plane that acts on nodes beside one side of it, within
 * threshold. setSegment caches the direction, length and unit normal (dy, -dx)/length that
 * computeForce uses. When enabled, it pulls toward the segment; when disabled, it pushes away and
 * measures from the node's edge by subtracting its radius.
 */
package app.layout.force;

public class SegmentForce extends EnabledForce {
   protected Point3 start;
   protected Point3 end;
   protected double length;
   protected double dx;
   protected double dy;
   protected double normalX;
   protected double normalY;
   protected double threshold;

   public void setSegment(Point3 start, Point3 end) {
      this.start = start;
      this.end = end;
      this.dx = end.getX() - start.getX();
      this.dy = end.getY() - start.getY();
      this.length = Math.sqrt(this.dx * this.dx + this.dy * this.dy);
      this.normalX = this.dy / this.length;
      this.normalY = -this.dx / this.length;
   }

   public double getThreshold() {
      return this.threshold;
   }

   public void setThreshold(double threshold) {
      this.threshold = threshold;
   }

   public SegmentForce(Point3 start, Point3 end, double threshold) {
      this(start, end, threshold, true);
   }

   protected SegmentForce(Point3 start, Point3 end, double threshold, boolean enabled) {
      super(enabled);
      this.setSegment(start, end);
      this.threshold = threshold;
   }

   public Point3 computeForce(NodeState state, LayoutContext simulation, MutablePoint3 force) {
      Point3 position = state.getPosition();
      double offsetX = position.getX() - this.start.getX();
      double offsetY = position.getY() - this.start.getY();
      // Signed distance along the normal, that is, the offset dotted with the normal. For the
      // segment (0,0) to (10,0) the normal is (0,-1), so point (5,-2) has gap 2 and point (5,2)
      // has gap -2.
      double gap = (offsetX * this.dy - offsetY * this.dx) / this.length;
      if (!this.enabled) {
         gap -= state.getRadius();
      }

      // Points past either end of the segment or farther than the threshold are left alone.
      if (!(gap > this.threshold) && !(gap <= 0.001D)
            && !((position.getX() - this.end.getX()) * this.normalY - (position.getY() - this.end.getY()) * this.normalX < 0.0D)
            && !((position.getX() - this.start.getX()) * this.normalY - (position.getY() - this.start.getY()) * this.normalX > 0.0D)) {
         // The gap must also exceed 0.001, so only the normal's side counts. With threshold 4,
         // point (5,-2) gets strength 0.5 and, when enabled, force (0, 0.5) toward the segment.
         double strength = 1.0D - gap / this.threshold;
         double forceX = this.normalX * strength;
         double forceY = this.normalY * strength;
         force.setX(this.enabled ? -forceX : forceX);
         force.setY(this.enabled ? -forceY : forceY);
         force.setZ(0.0D);
         return force;
      } else {
         return force;
      }
   }
}
