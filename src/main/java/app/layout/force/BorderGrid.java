/*
 * Builds one XBorder per column edge and one YBorder per row edge from the grid model's stripe
 * positions. It also builds a BoundaryBox for every node of the layout data from that node's cell
 * span. LayoutEngine calls apply after each node move, and the four borders of the node's box push
 * it back inside. The static accessors give package code the border arrays and the largest radius.
 */
package app.layout.force;

import graphlib.base.NodeCursor;

import java.util.HashMap;
import java.util.Map;

/**
 * The borders of a grid model, one before each stripe and one after the last, and for each node
 * state the box between the borders its cells span.
 */
final class BorderGrid extends ConstraintGroup {
   private final XBorder[] xBorders;
   private final YBorder[] yBorders;
   /**
    * Keyed by NodeState and filled once, in the constructor, for every node of the data's graph.
    */
   private final Map boxes = new HashMap();
   // The largest radius of the nodes spanning cells, group nodes left out.
   private double maxRadius;

   BorderGrid(GridModel model, LayoutData data) {
      final Stripe[] columns = model.getColumns();
      this.xBorders = new XBorder[columns.length + 1];
      for (int i = 0; i < this.xBorders.length; i++) {
         this.xBorders[i] = new XBorder(this, i, borderAt(columns, i));
      }
      final Stripe[] rows = model.getRows();
      this.yBorders = new YBorder[rows.length + 1];
      for (int i = 0; i < this.yBorders.length; i++) {
         this.yBorders[i] = new YBorder(this, i, borderAt(rows, i));
      }
      for (NodeCursor nc = data.getGraph().nodes(); nc.ok(); nc.next()) {
         final NodeState state = data.getNode(nc.node());
         this.boxes.put(state, new BoundaryBox(this, state, model.getSpan(nc.node())));
      }
   }

   // The start of stripe i, or the end of the last stripe.
   private static double borderAt(Stripe[] stripes, int i) {
      // Example: stripes at 0 with size 100 and at 100 with size 150 give borders at 0, 100 and
      // 250.
      return i < stripes.length ? stripes[i].getPosition() : stripes[i - 1].getPosition() + stripes[i - 1].getSize();
   }

   /**
    * Moves the node into the box between the borders its cells span; the box tells which side of
    * each border the node belongs on.
    */
   void apply(NodeState state) {
      final BoundaryBox box = this.getBox(state);
      box.getStartX().keepAfter(state);
      // The end borders act after the start ones, so a node wider than its box ends up wholly
      // before the end border.
      box.getEndX().keepBefore(state);
      box.getStartY().keepAfter(state);
      box.getEndY().keepBefore(state);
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
