/*
 * Base for per-axis mappers: each subclass picks the axis (RowMapper takes rows and y), while this
 * class holds the shared placement context and computes node boxes.
 */
package app.layout.force;

import graphlib.base.DataProvider;
import graphlib.base.Node;
import graphlib.geom.Rect;

/**
 * Maps a node to the stripe of its cell and to the low and high ends of its box along the
 * stripes' axis. With node sizes, a node's box is that size around its center.
 */
abstract class StripeMapper {
   protected final PlacementContext context;
   private final DataProvider nodeSizes;

   StripeMapper(PlacementContext context, DataProvider nodeSizes) {
      this.context = context;
      this.nodeSizes = nodeSizes;
   }

   protected Rect bounds(Node node) {
      // Delegates to EdgeRouter.nodeBounds with the graph and the optional node sizes on every
      // call; nothing is cached, so boxes follow the current node positions.
      return EdgeRouter.nodeBounds(node, this.context.getGraph(), this.nodeSizes);
   }

   public abstract int indexOf(Node node);

   public abstract double getLow(Node node);

   public abstract double getHigh(Node node);
}
