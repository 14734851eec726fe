/*
 * Grid-based repulsion: for a node it reads the grid from the simulation's layout data, finds the
 * bucket holding the node's x and y (z plays no part), then calls applyToNeighbors and
 * applyToMatrix in that order with the same force vector.
 */
package app.layout.force;

import app.layout.force.grid.Bucket;
import app.layout.force.grid.Grid;

class CellRouter extends AbstractRepulsionForce {
   private final LayoutEngine owner;

   private CellRouter(LayoutEngine owner) {
      super(owner, null);
      this.owner = owner;
   }

   protected void computeForce(NodeState state, LayoutContext simulation, MutablePoint3 force) {
      Point3F position = state.getPosition();
      Grid grid = LayoutEngine.cellGridOf(simulation.getLayoutData());
      Bucket cell = grid.cellAt(position.getX(), position.getY());
      this.applyToNeighbors(state, force, cell, position);
      this.applyToMatrix(state, force, grid, cell, position);
   }

   /**
    * Package-visible entry; the token is not read and only delegates to the private constructor.
    */
   CellRouter(LayoutEngine owner, ConstructorToken token) {
      this(owner);
   }
}
