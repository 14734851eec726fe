/*
 * Bundles the graph, grouping and grid model of one fitting into an immutable holder. StripeMapper
 * and its subclasses read the graph to compute node boxes and the model to find each node's cell.
 */
package app.layout.force;

import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;

/**
 * The graph, its grouping and its grid model that one grid fitting works on.
 */
final class PlacementContext {
   private final LayoutGraph graph;
   private final Grouping grouping;
   private final GridModel model;

   PlacementContext(LayoutGraph graph, Grouping grouping, GridModel model) {
      this.graph = graph;
      this.grouping = grouping;
      this.model = model;
   }

   public LayoutGraph getGraph() {
      return this.graph;
   }

   public Grouping getGrouping() {
      return this.grouping;
   }

   public GridModel getModel() {
      return this.model;
   }
}
