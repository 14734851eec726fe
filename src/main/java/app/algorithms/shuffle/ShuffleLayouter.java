/*
 * Removes overlaps greedily. doLayout fixes an order, either graph order or nearest to the
 * barycenter first, and then places the nodes one at a time. While conflict finds an already
 * placed node that is too close, move computes a shift that clears that node, and the node is
 * moved by it. Placed nodes never move again, so only the node being placed moves. distance
 * combines the global and per-node minimal distances for every pair test and move.
 */
package app.algorithms.shuffle;

import graphlib.base.DataProvider;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Rect;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Removes node overlaps: the nodes are placed one by one, and a node closer than the minimal
 * distance to a node placed before it is pushed away from that node until it is clear of all of
 * them. Two nodes are apart when their boxes leave at least the distance between them horizontally
 * or vertically.
 */
public class ShuffleLayouter implements Layouter {

	/**
	 * Key of a node provider with each node's own minimal distance (a double); a pair keeps the
	 * largest of their distances and the global one.
	 */
	public static final Object MINIMAL_DISTANCE_KEY = "ShuffleLayouter.MINIMAL_DISTANCE_KEY";

	/** Separates along the thinner side of the intersection of the box and the other box widened by the distance. */
	public static final byte INTERSECTION_BOX = 0;
	/** Separates along the axis on which the centers lie further apart. */
	public static final byte NODE_CENTER = 1;
	/** Moves the node in whichever of the four directions needs the shortest move. */
	public static final byte SHORTEST_MOVE = 2;

	private double minimalNodeDistance = 10.0;
	private byte overlapCriterion = INTERSECTION_BOX;
	private boolean simpleMode;
	private boolean barycenterMode;

	public double getMinimalNodeDistance() {
		return minimalNodeDistance;
	}

	public void setMinimalNodeDistance(double distance) {
		minimalNodeDistance = distance;
	}

	public byte getOverlapCriterion() {
		return overlapCriterion;
	}

	public void setOverlapCriterion(byte criterion) {
		overlapCriterion = criterion;
	}

	/**
	 * In simple mode nodes are only pushed sideways, whatever the criterion.
	 */
	public void setSimpleMode(boolean simple) {
		simpleMode = simple;
	}

	/**
	 * In barycenter mode the nodes are placed nearest to the barycenter of all node centers first,
	 * so the middle stays and the outer nodes move outwards; otherwise in the graph's order.
	 */
	public void setBarycenterMode(boolean barycenter) {
		barycenterMode = barycenter;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(final LayoutGraph graph) {
		final Node[] nodes = new Node[graph.nodeCount()];
		double sx = 0, sy = 0;
		int n = 0;
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			nodes[n++] = nc.node();
			// The center sums are taken in the same pass; their mean over all nodes is the
			// barycenter.
			sx += graph.getCenterX(nc.node());
			sy += graph.getCenterY(nc.node());
		}
		// With no nodes there is nothing to sort, and the mean would divide by zero.
		if (barycenterMode && n > 0) {
			final double bx = sx / n;
			final double by = sy / n;
			Arrays.sort(nodes, new Comparator() {
				public int compare(Object a, Object b) {
					return Double.compare(graph.getCenter((Node) a).distanceTo(bx, by), graph.getCenter((Node) b).distanceTo(bx, by));
				}
			});
		}
		final DataProvider distances = graph.getDataProvider(MINIMAL_DISTANCE_KEY);
		final List placed = new ArrayList();
		// Conflicts with nodes later in the order are ignored here; they are settled when those
		// nodes are placed.
		for (int i = 0; i < n; i++) {
			final Node node = nodes[i];
			int moves = 0;
			for (Node other = conflict(graph, node, placed, distances); other != null; other = conflict(graph, node, placed, distances)) {
				// after as many moves as there are placed nodes, only moves to the right, which ends
				final double[] move = move(graph.getBounds(node), graph.getBounds(other), distance(node, other, distances), ++moves > placed.size());
				graph.moveBy(node, move[0], move[1]);
			}
			placed.add(node);
		}
	}

	private double distance(Node a, Node b, DataProvider distances) {
		return distances == null ? minimalNodeDistance
				: Math.max(minimalNodeDistance, Math.max(distances.getDouble(a), distances.getDouble(b)));
	}

	private Node conflict(LayoutGraph graph, Node node, List placed, DataProvider distances) {
		final Rect box = graph.getBounds(node);
		for (int i = 0; i < placed.size(); i++) {
			final Node other = (Node) placed.get(i);
			final Rect o = graph.getBounds(other);
			// The tiny tolerance lets boxes that are exactly d apart after a move count as apart
			// despite rounding, so the same pair does not trigger another move.
			final double d = distance(node, other, distances) - 1e-9;
			// Boxes conflict when they overlap after the other box is widened by d on every side.
			// The first conflicting node in placement order is returned.
			if (box.getX() < o.getMaxX() + d && o.getX() < box.getMaxX() + d && box.getY() < o.getMaxY() + d && o.getY() < box.getMaxY() + d)
				return other;
		}
		return null;
	}

	/**
	 * The move of box that puts it the distance d away from other.
	 */
	private double[] move(Rect box, Rect other, double d, boolean rightOnly) {
		// Example: other spans x 0 to 40, box spans 30 to 70 and d = 10. right = 40 + 10 − 30 = 20
		// puts the box at 50 to 90, and left = 70 + 10 − 0 = 80 puts it at −50 to −10, 10 left of
		// other. down and up work the same way along y.
		final double right = other.getMaxX() + d - box.getX();
		final double left = box.getMaxX() + d - other.getX();
		final double down = other.getMaxY() + d - box.getY();
		final double up = box.getMaxY() + d - other.getY();
		// The direction follows the centers; equal centers go right or down.
		final double[] sideways = {box.getCenterX() >= other.getCenterX() ? right : -left, 0};
		final double[] vertical = {0, box.getCenterY() >= other.getCenterY() ? down : -up};
		if (rightOnly)
			return new double[] {right, 0};
		if (simpleMode)
			return sideways;
		switch (overlapCriterion) {
		case INTERSECTION_BOX:
			// Compares the width and height of the overlap between box and other widened by d. A
			// narrower or equal overlap width is cleared sideways, otherwise vertically.
			return Math.min(box.getMaxX(), other.getMaxX() + d) - Math.max(box.getX(), other.getX() - d)
					<= Math.min(box.getMaxY(), other.getMaxY() + d) - Math.max(box.getY(), other.getY() - d) ? sideways : vertical;
		case NODE_CENTER:
			// A larger horizontal center gap moves the box sideways, and equal gaps do too.
			return Math.abs(box.getCenterX() - other.getCenterX()) >= Math.abs(box.getCenterY() - other.getCenterY()) ? sideways : vertical;
		default:
			// Any criterion other than the first two takes this branch, not only SHORTEST_MOVE. On
			// equal amounts right is preferred, then left, down and up.
			final double min = Math.min(Math.min(right, left), Math.min(down, up));
			return min == right ? new double[] {right, 0} : min == left ? new double[] {-left, 0}
					: min == down ? new double[] {0, down} : new double[] {0, -up};
		}
	}
}
