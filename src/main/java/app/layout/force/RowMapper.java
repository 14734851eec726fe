/*
 * Gives StripeMapper the row axis: the index comes from the node's cell in the grid model, and the
 * low and high ends come from the node's box in y.
 */
package app.layout.force;

import graphlib.base.DataProvider;
import graphlib.base.Node;

/**
 * Maps nodes onto the grid's rows, along y.
 */
final class RowMapper extends StripeMapper {
   RowMapper(PlacementContext context, DataProvider nodeSizes) {
      super(context, nodeSizes);
   }

   public int indexOf(Node node) {
      return this.context.getModel().getCell(node).getRow().getIndex();
   }

   public double getLow(Node node) {
      return this.bounds(node).getY();
   }

   public double getHigh(Node node) {
      // getMaxY of the same box, so the high end is the box's bottom edge in y, not its height.
      return this.bounds(node).getMaxY();
   }
}
