/*
 * Group attraction whose exponent, mode, starts at 1 and can be changed between calls. The
 * grouping is fetched from the shared StrategyHolder on each call instead of being held here. Each
 * child's pull is added to the incoming vector, which is then returned.
 */
package app.layout.force;

import graphlib.base.ListCell;
import graphlib.base.Node;

final class ModeForce implements Force {
   private int mode;
   private final StrategyHolder holder;

   ModeForce(StrategyHolder holder) {
      this.holder = holder;
      this.mode = 1;
   }

   public int getMode() {
      return this.mode;
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   // Pulls a group node towards its children; the mode is the exponent of the distance term.
   public Point3 computeForce(NodeState state, LayoutContext simulation, MutablePoint3 force) {
      boolean altMode = ControlFlags.altMode;
      Node node = state.getNode();
      // Nodes that are not groups, and a holder with no grouping, get the force back unchanged.
      if (StrategyHolder.getGrouping(this.holder) != null && StrategyHolder.getGrouping(this.holder).isGroupNode(node)) {
         Point3 position = state.getPosition();
         LayoutData states = simulation.getLayoutData();
         double radius = state.getRadius();
         // Walks the child list cell by cell through succ until it reaches null; each cell's info
         // is the child Node, whose position comes from the layout data.
         ListCell cell = StrategyHolder.getGrouping(this.holder).getChildren(node).firstCell();

         do {
            if (cell == null) {
               return force;
            }

            Point3 childPosition = states.getNode((Node) cell.getInfo()).getPosition();
            double dx = childPosition.getX() - position.getX();
            double dy = childPosition.getY() - position.getY();
            double dz = childPosition.getZ() - position.getZ();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Children within 0.001 of the group node are skipped, which keeps the default branch
            // from dividing by a zero distance.
            if (!(distance < 0.001D)) {
               // A zero radius would make the factors infinite, so it is raised to 0.001, and that
               // value stays for the remaining children.
               if (radius == 0.0D) {
                  radius = 0.001D;
               }

               double factor;
               computed: {
                  powered: {
                     // The force magnitude is (d/r)^mode in every branch. Mode 1 uses 1/r and mode
                     // 2 uses d/r²; others go through MathUtil.pow. For example, r 10, d 20 and
                     // mode 2 give magnitude 4.
                     switch (this.mode) {
                        case 1:
                           factor = 1.0D / radius;
                           if (altMode) {
                              break;
                           }

                           break computed;
                        case 2:
                           break;
                        default:
                           break powered;
                     }

                     factor = distance / (radius * radius);
                     if (!altMode) {
                        break computed;
                     }
                  }

                  factor = MathUtil.pow(distance / radius, this.mode) / distance;
               }

               // Adds instead of setting, so contributions from several children and from earlier
               // forces accumulate.
               force.add(dx * factor, dy * factor, dz * factor);
            }

            cell = cell.succ();
         } while (!altMode);
      }

      return force;
   }
}
