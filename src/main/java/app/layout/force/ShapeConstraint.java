/*
 * Looks up a node's barrier list in the map and applies each barrier to the node's live position;
 * nodes without an entry are left where they are.
 */
package app.layout.force;

import graphlib.base.NodeMap;

import java.util.List;

/**
 * Makes each node keep the shape barriers listed for it in the map.
 */
final class ShapeConstraint {
   private final NodeMap shapes;

   ShapeConstraint(NodeMap shapes) {
      this.shapes = shapes;
   }

   void apply(NodeState state, double step) {
      final List barriers = (List) this.shapes.get(state.getNode());
      if (barriers == null) {
         return;
      }
      for (int i = 0; i < barriers.size(); i++) {
         ((ShapeBarrier) barriers.get(i)).apply(state.getPosition(), state.getRadius(), step);
      }
   }
}
