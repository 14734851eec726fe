/*
 * Builds one NodeState per node and one EdgeState per edge, stored in arrays indexed by node and
 * edge index. The graph's indices must therefore run from 0 to the count minus one. It also
 * carries state shared during a run: the round settings, and the cell grid with its shift flag,
 * which LayoutEngine resets and rebuilds each round.
 */
package app.layout.force;

import app.layout.force.grid.Grid;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.layout.LayoutGraph;

/**
 * The node and edge states of one layout run, made from the graph's node boxes and edges.
 */
public class LayoutData {
   private final LayoutGraph graph;
   private final NodeState[] nodes;
   private final EdgeState[] edges;
   private final RoundSettings settings = new RoundSettings();
   /**
    * Cleared at the start of each round and rebuilt lazily by LayoutEngine.cellGridOf.
    */
   Grid grid;
   /**
    * Flipped every round, so the cell grid alternates between unshifted and shifted.
    */
   boolean shifted;

   /**
    * Each node starts at the center of its box. With node sizes its size is half the larger side
    * and its radius half the diagonal, and it keeps that size; without, both are 0.
    */
   LayoutData(LayoutGraph graph, double idealLength, boolean nodeSizes) {
      this.graph = graph;
      this.nodes = new NodeState[graph.nodeCount()];
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
         final Node node = nc.node();
         final double w = nodeSizes ? graph.getWidth(node) : 0.0D;
         final double h = nodeSizes ? graph.getHeight(node) : 0.0D;
         // Example: a 30 by 40 box gives size 20 and radius 25.
         this.nodes[node.index()] = new NodeState(node, graph.getCenterX(node), graph.getCenterY(node),
               Math.max(w, h) / 2.0D, Math.sqrt(w * w + h * h) / 2.0D, nodeSizes);
      }
      this.edges = new EdgeState[graph.edgeCount()];
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
         // Every edge starts with the same ideal length and a width of 0.
         this.edges[ec.edge().index()] = new EdgeState(idealLength, 0.0D);
      }
   }

   public LayoutGraph getGraph() {
      return this.graph;
   }

   public NodeState getNode(Node node) {
      return this.nodes[node.index()];
   }

   public EdgeState getEdgeState(Edge edge) {
      return this.edges[edge.index()];
   }

   public int getNodeCount() {
      return this.nodes.length;
   }

   /**
    * The round settings that LabelStyleBinder keeps up to date.
    */
   RoundSettings settings() {
      return this.settings;
   }
}
