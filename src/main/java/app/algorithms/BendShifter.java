/*
 * Moves edge bends along with their nodes. doLayout records every node center, runs the core, and
 * then shifts each edge's bends by the factor times the mean of its two end nodes' center shifts.
 * The static moveNodes moves a set of node boxes together with the bends of their outgoing edges.
 * Both paths rebuild bend lists through shiftBends.
 */
package app.algorithms;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.NodeCursor;
import graphlib.base.NodeMap;
import graphlib.geom.Point;
import graphlib.layout.AbstractLayoutStage;
import graphlib.layout.LayoutGraph;
import graphlib.layout.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout stage after whose core the bends follow their nodes: each bend moves by the factor times
 * the mean shift of its edge's end nodes.
 */
public class BendShifter extends AbstractLayoutStage {

	private final double factor;

	public BendShifter(double factor) {
		this.factor = factor;
	}

	public boolean canLayout(LayoutGraph graph) {
		return canLayoutCore(graph);
	}

	public void doLayout(LayoutGraph graph) {
		// The centers are taken before the core runs, so that afterwards each edge can compare
		// them with the new ones.
		final NodeMap centers = graph.createNodeMap();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			centers.set(nc.node(), graph.getCenter(nc.node()));
		}
		doLayoutCore(graph);
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			final Edge edge = ec.edge();
			final Point source = (Point) centers.get(edge.source());
			final Point target = (Point) centers.get(edge.target());
			// Example: the source moves 10 right and the target 30 right and 20 down, giving dx =
			// 20 and dy = 10; with factor 0.5 the bends move by (10, 5). For a self-loop both
			// terms are the same node's shift.
			final double dx = (graph.getCenterX(edge.source()) - source.x + graph.getCenterX(edge.target()) - target.x) / 2;
			final double dy = (graph.getCenterY(edge.source()) - source.y + graph.getCenterY(edge.target()) - target.y) / 2;
			shiftBends(graph, edge, factor * dx, factor * dy);
		}
		graph.disposeNodeMap(centers);
	}

	/**
	 * Moves the node boxes and the bends of their outgoing edges.
	 */
	public static void moveNodes(LayoutGraph graph, NodeCursor nodes, double dx, double dy) {
		LayoutUtil.moveNodes(graph, nodes, dx, dy);
		// The cursor is rewound so the same nodes are walked again. Only outgoing edges are
		// shifted: an edge from a moved node to an unmoved one gets the full shift, and one coming
		// in from an unmoved node gets none.
		for (nodes.reset(); nodes.ok(); nodes.next()) {
			for (EdgeCursor ec = nodes.node().outEdges(); ec.ok(); ec.next()) {
				shiftBends(graph, ec.edge(), dx, dy);
			}
		}
	}

	private static void shiftBends(LayoutGraph graph, Edge edge, double dx, double dy) {
		final List bends = graph.getBends(edge);
		// Each bend becomes a new Point and the list is set back, so the Point objects read from
		// the graph are not altered here.
		final List moved = new ArrayList();
		for (int i = 0; i < bends.size(); i++) {
			final Point p = (Point) bends.get(i);
			moved.add(new Point(p.x + dx, p.y + dy));
		}
		graph.setBends(edge, moved);
	}
}
