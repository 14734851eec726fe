/*
 * Places each edge's labels at evenly spaced points along the edge's path, centering every label
 * box on its point. The setters reject modes the class does not support, so only edge labels in
 * on-path mode are ever handled. doLayout measures each path once, and pointAt walks the path to
 * each target length.
 */
package app.algorithms.labeling;

import graphlib.base.DataProvider;
import graphlib.base.EdgeCursor;
import graphlib.geom.Point;
import graphlib.geom.Rect;
import graphlib.layout.EdgeLabel;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;

import java.util.List;

/**
 * Places edge labels centered on their edge's path, the labels of one edge spread evenly along it.
 * With a selection key only the labels its provider marks are placed.
 */
public class LabelPlacer implements Layouter {

	/** Labels centered on the path. */
	public static final byte ON_PATH = 0;

	private boolean placeEdgeLabels = true;
	private Object selectionKey;

	/**
	 * Only ON_PATH is known.
	 */
	public void setPlacementMode(byte mode) {
		// Any other mode throws; ON_PATH itself needs no field because it is the only behavior.
		if (mode != ON_PATH)
			throw new IllegalArgumentException("placement mode " + mode);
	}

	/**
	 * A LayoutGraph holds no node labels, so they can only be left alone.
	 */
	public void setPlaceNodeLabels(boolean place) {
		if (place)
			throw new UnsupportedOperationException("no node labels");
	}

	public void setPlaceEdgeLabels(boolean place) {
		placeEdgeLabels = place;
	}

	public void setSelectionKey(Object key) {
		selectionKey = key;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		if (!placeEdgeLabels)
			return;
		// Without a selection key every label is placed.
		final DataProvider selection = selectionKey == null ? null : graph.getDataProvider(selectionKey);
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			final List labels = graph.getEdgeLabels(ec.edge());
			final List path = graph.getPath(ec.edge());
			double length = 0;
			for (int i = 1; i < path.size(); i++) {
				length += ((Point) path.get(i - 1)).distanceTo((Point) path.get(i));
			}
			for (int i = 0; i < labels.size(); i++) {
				final EdgeLabel label = (EdgeLabel) labels.get(i);
				if (selection == null || selection.getBool(label)) {
					// Label i of k sits at (i + 1)/(k + 1) of the length: on a path of length 120,
					// three labels go at 30, 60 and 90. Labels the selection leaves out keep their
					// slots, so the other labels do not move up.
					final Point p = pointAt(path, length * (i + 1) / (labels.size() + 1));
					final Rect box = label.getBox();
					// The location is the box's upper left corner, so half the box size is taken
					// off to center the box on the point.
					label.setLocation(p.x - box.getWidth() / 2, p.y - box.getHeight() / 2);
				}
			}
		}
	}

	/**
	 * The point the given length along the path from its start.
	 */
	private static Point pointAt(List path, double along) {
		for (int i = 1; i < path.size(); i++) {
			final Point a = (Point) path.get(i - 1);
			final Point b = (Point) path.get(i);
			final double segment = a.distanceTo(b);
			// The segment > 0 test skips zero-length segments and so avoids a division by zero. A
			// length past the path's end falls through to the last point.
			if (along <= segment && segment > 0)
				return new Point(a.x + (b.x - a.x) * along / segment, a.y + (b.y - a.y) * along / segment);
			along -= segment;
		}
		return (Point) path.get(path.size() - 1);
	}
}
