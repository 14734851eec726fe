/*
 * Collects the nodes to transform, either all of them or those the SELECTED_NODES provider marks,
 * together with the union of their boxes; the center of that union is the fixed point. Every
 * chosen node's center, and every bend of an edge with both ends chosen, then goes through
 * transform. Node boxes keep their size except when scaling with scaleNodeSize, so rotation and
 * mirroring move boxes without turning them. findBestFitRotationAngle is a separate static helper
 * that tries whole-degree rotations about the origin.
 */
package app.algorithms.transform;

import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;
import graphlib.geom.Rect;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Mirrors, rotates, scales or translates the node boxes and bends of a graph, or of its nodes
 * marked under SELECTED_NODES and the edges between them. Mirroring, rotation and scaling keep the
 * center of the nodes' bounds in place.
 */
public class TransformLayouter implements Layouter {

	public static final int MIRROR_X_AXIS = 0;
	public static final int MIRROR_Y_AXIS = 1;
	public static final int ROTATE = 2;
	public static final int SCALE = 3;
	public static final int TRANSLATE = 4;

	/**
	 * With these defaults a new instance mirrors on the x axis.
	 */
	private int operation = MIRROR_X_AXIS;
	private double rotationAngle;
	private double scaleFactor = 1.0;
	private boolean scaleNodeSize;
	private double translateX;
	private double translateY;
	private boolean actOnSelectionOnly;

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	/**
	 * @return the angle in degrees, clockwise on the screen
	 */
	public double getRotationAngle() {
		return rotationAngle;
	}

	public void setRotationAngle(double angle) {
		rotationAngle = angle;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(double factor) {
		scaleFactor = factor;
	}

	public boolean isScaleNodeSize() {
		return scaleNodeSize;
	}

	public void setScaleNodeSize(boolean scale) {
		scaleNodeSize = scale;
	}

	public double getTranslateX() {
		return translateX;
	}

	public void setTranslateX(double dx) {
		translateX = dx;
	}

	public double getTranslateY() {
		return translateY;
	}

	public void setTranslateY(double dy) {
		translateY = dy;
	}

	public void setActOnSelectionOnly(boolean selectionOnly) {
		actOnSelectionOnly = selectionOnly;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		final DataProvider selection = graph.getDataProvider(SELECTED_NODES);
		final Set nodes = new HashSet();
		Rect bounds = null;
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			// With actOnSelectionOnly and no provider under SELECTED_NODES nothing is chosen, and
			// the method returns without changes.
			if (!actOnSelectionOnly || selection != null && selection.getBool(nc.node())) {
				nodes.add(nc.node());
				bounds = bounds == null ? graph.getBounds(nc.node()) : bounds.union(graph.getBounds(nc.node()));
			}
		}
		if (bounds == null)
			return;
		final double cx = bounds.getCenterX();
		final double cy = bounds.getCenterY();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final Node node = nc.node();
			if (nodes.contains(node)) {
				final Point center = transform(graph.getCenterX(node), graph.getCenterY(node), cx, cy);
				// The size changes before setCenter, so the scaled box is centered on the
				// transformed point.
				if (operation == SCALE && scaleNodeSize)
					graph.setSize(node, graph.getWidth(node) * scaleFactor, graph.getHeight(node) * scaleFactor);
				graph.setCenter(node, center.x, center.y);
			}
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			final Edge edge = ec.edge();
			// Edges with one end outside the chosen nodes keep their bends.
			if (nodes.contains(edge.source()) && nodes.contains(edge.target())) {
				final List bends = graph.getBends(edge);
				for (int i = 0; i < bends.size(); i++) {
					final Point p = (Point) bends.get(i);
					bends.set(i, transform(p.x, p.y, cx, cy));
				}
				graph.setBends(edge, bends);
			}
		}
	}

	private Point transform(double x, double y, double cx, double cy) {
		switch (operation) {
		case MIRROR_X_AXIS:
			// Mirrors about the line y = cy: with cy = 50, a point at y = 20 goes to y = 80.
			return new Point(x, 2 * cy - y);
		case MIRROR_Y_AXIS:
			return new Point(2 * cx - x, y);
		case ROTATE:
			return rotate(x, y, cx, cy, rotationAngle);
		case SCALE:
			return new Point(cx + (x - cx) * scaleFactor, cy + (y - cy) * scaleFactor);
		// TRANSLATE and any unknown operation land here; translation ignores the center.
		default:
			return new Point(x + translateX, y + translateY);
		}
	}

	private static Point rotate(double x, double y, double cx, double cy, double degrees) {
		final double a = Math.toRadians(degrees);
		final double cos = Math.cos(a);
		final double sin = Math.sin(a);
		// Rotation about (cx, cy). Example: (10, 0) turned by 90 degrees about the origin goes to
		// (0, 10); with y growing downward on screen, this is the clockwise turn the getter
		// describes.
		return new Point(cx + (x - cx) * cos - (y - cy) * sin, cy + (x - cx) * sin + (y - cy) * cos);
	}

	/**
	 * The angle in whole degrees (0 to 179) whose rotation lets the graph's node boxes and bends
	 * fill a width x height area at the largest scale; 0 for an empty graph.
	 */
	public static double findBestFitRotationAngle(LayoutGraph graph, int width, int height) {
		final List points = new ArrayList();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final Rect r = graph.getBounds(nc.node());
			points.add(new Point(r.getX(), r.getY()));
			points.add(new Point(r.getMaxX(), r.getY()));
			points.add(new Point(r.getX(), r.getMaxY()));
			points.add(new Point(r.getMaxX(), r.getMaxY()));
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			points.addAll(graph.getBends(ec.edge()));
		}
		int best = 0;
		double bestScale = -1;
		// Half a turn is enough, because a rotation by angle + 180 only flips the point set and
		// gives the same extents. With no points the loop does not run, and 0 is returned.
		for (int angle = 0; angle < 180 && !points.isEmpty(); angle++) {
			double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
			double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
			for (int i = 0; i < points.size(); i++) {
				final Point p = rotate(((Point) points.get(i)).x, ((Point) points.get(i)).y, 0, 0, angle);
				minX = Math.min(minX, p.x);
				minY = Math.min(minY, p.y);
				maxX = Math.max(maxX, p.x);
				maxY = Math.max(maxY, p.y);
			}
			// Example: a single 200 x 50 box in a 100 x 200 area scores min(100/200, 200/50) = 0.5
			// at 0 degrees and min(100/50, 200/200) = 1 at 90 degrees, so 90 wins.
			final double scale = Math.min(width / (maxX - minX), height / (maxY - minY));
			// A later angle must beat the best by a relative margin, so among angles that fit
			// equally well up to rounding, the smallest is kept. The start value of −1 lets the
			// first angle win for any non-negative scale.
			if (scale > bestScale + Math.abs(bestScale) * 1e-9) {
				bestScale = scale;
				best = angle;
			}
		}
		return best;
	}
}
