/*
 * Gives StripeMapper the horizontal view of a node: the column index of the node's cell in the
 * model, and the left and right edges of its bounds.
 */
package app.layout.force;

import graphlib.base.DataProvider;
import graphlib.base.Node;

/**
 * Maps nodes onto the grid's columns, along x.
 */
final class ColumnMapper extends StripeMapper {
   ColumnMapper(PlacementContext context, DataProvider nodeSizes) {
      super(context, nodeSizes);
   }

   public int indexOf(Node node) {
      // A node bound to no cell gets the column its center lies in.
      return this.context.getModel().getCell(node).getColumn().getIndex();
   }

   public double getLow(Node node) {
      return this.bounds(node).getX();
   }

   public double getHigh(Node node) {
      return this.bounds(node).getMaxX();
   }
}
