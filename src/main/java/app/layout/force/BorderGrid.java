package app.layout.force;

import graphlib.base.NodeCursor;

import java.util.HashMap;
import java.util.Map;

/**
 * The borders of a grid model, one before each stripe and one after the last, and for each node
 * state the box between the borders its cells span.
 */
final class BorderGrid {
   private final XBorder[] xBorders;
   private final YBorder[] yBorders;
   private final Map boxes = new HashMap();
   // The largest radius of the nodes spanning cells, group nodes left out.
   private double maxRadius;

   BorderGrid(GridModel model, LayoutData data) {
      this.xBorders = new XBorder[model.getColumns().length + 1];
      for (int i = 0; i < this.xBorders.length; i++) {
         this.xBorders[i] = new XBorder();
      }
      this.yBorders = new YBorder[model.getRows().length + 1];
      for (int i = 0; i < this.yBorders.length; i++) {
         this.yBorders[i] = new YBorder();
      }
      for (NodeCursor nc = data.getGraph().nodes(); nc.ok(); nc.next()) {
         final NodeState state = data.getNode(nc.node());
         this.boxes.put(state, new BoundaryBox(this, state, model.getSpan(nc.node())));
      }
   }

   public BoundaryBox getBox(NodeState state) {
      return (BoundaryBox) this.boxes.get(state);
   }

   static XBorder[] xBorders(BorderGrid grid) {
      return grid.xBorders;
   }

   static YBorder[] yBorders(BorderGrid grid) {
      return grid.yBorders;
   }

   static double maxRadius(BorderGrid grid) {
      return grid.maxRadius;
   }

   static void setMaxRadius(BorderGrid grid, double radius) {
      grid.maxRadius = radius;
   }
}
