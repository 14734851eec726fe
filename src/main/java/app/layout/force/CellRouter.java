package app.layout.force;

import graphlib.layout.force.support.spatial.Cell;
import graphlib.layout.force.support.spatial.CellGrid;

/**
 * Repulsion looked up through the cell grid of the node states, using the cell at the node's
 * position.
 */
class CellRouter extends AbstractRepulsionForce {
   private final ForceSystem owner;

   private CellRouter(ForceSystem owner) {
      super(owner, null);
      this.owner = owner;
   }

   protected void accumulateForce(NodeState state, SimulationState simulation, MutableVector3 force) {
      Vector3 position = state.getPosition();
      CellGrid grid = ForceEngine.cellGridOf(simulation.getNodeStates());
      Cell cell = grid.cellAt(position.getX(), position.getY());
      this.applyToNeighbors(state, force, cell, position);
      this.applyToMatrix(state, force, grid, cell, position);
   }

   /**
    * The token only selects this constructor and is not stored.
    */
   CellRouter(ForceSystem owner, ConstructorToken token) {
      this(owner);
   }
}
