/*
 * Target-point force in the x-y plane that acts only while the node is within distance of the
 * target. When enabled, it pulls toward the target and uses the plain centre distance. When
 * disabled, it pushes away and subtracts the node's radius from that distance. It overwrites x and
 * y and zeroes z instead of adding, and it leaves the vector untouched when out of range.
 */
package app.layout.force;

public class PointRepulsion extends AbstractAnchoredLayout {
   public PointRepulsion() {
   }

   public PointRepulsion(Point3 target, double distance) {
      super(target, distance);
   }

   public PointRepulsion(boolean enabled) {
      super(enabled);
   }

   public PointRepulsion(Point3 target, double distance, boolean enabled) {
      super(target, distance, enabled);
   }

   public Point3 computeForce(NodeState state, LayoutContext simulation, MutablePoint3 force) {
      Point3 position = state.getPosition();
      double dx = this.target.getX() - position.getX();
      double dy = this.target.getY() - position.getY();
      double gap;
      if (this.enabled) {
         gap = Math.sqrt(dx * dx + dy * dy);
         if (ControlFlags.altMode) {
            gap = Math.sqrt(dx * dx + dy * dy) - state.getRadius();
         }
      } else {
         gap = Math.sqrt(dx * dx + dy * dy) - state.getRadius();
      }

      // The gap is floored at 0.001 and the centre distance, which sets the direction, too.
      // Strength falls from 1 to 0 at distance, so distance 100 and gap 25 give 0.75.
      double clamped = Math.max(gap, 0.001D);
      double length = Math.max(Math.sqrt(dx * dx + dy * dy), 0.001D);
      if (!(clamped > this.distance) && !(clamped < 0.001D)) {
         double strength = 1.0D - clamped / this.distance;
         // Unit vector toward the target, scaled by strength; when node and target coincide, dx
         // and dy are 0 and so is the result.
         double forceX = dx / length * strength;
         double forceY = dy / length * strength;
         force.setX(this.enabled ? forceX : -forceX);
         force.setY(this.enabled ? forceY : -forceY);
         force.setZ(0.0D);
         return force;
      } else {
         return force;
      }
   }
}
