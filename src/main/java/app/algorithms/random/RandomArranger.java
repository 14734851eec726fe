/*
 * Scatters nodes at random. The component layouter runs the inner core on each component, which
 * puts every node inside the bounds and clears its bends, and then arranges the components in
 * rows. doLayout finally maps every node's position from the arrangement's bounding box back into
 * the layout bounds. The inner core reads bounds and random when it runs, so setLayoutBounds and
 * setSeed take effect on the next run.
 */
package app.algorithms.random;

import app.algorithms.ComponentLayouter;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Rect;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;

import java.awt.Rectangle;
import java.util.Random;

/**
 * Places the nodes at random inside the layout bounds: each component at random, the components
 * arranged by the component layouter, the whole then fitted into the bounds. Edges become straight.
 */
public class RandomArranger implements Layouter {

	private final Random random = new Random();
	private Rectangle bounds = new Rectangle(0, 0, 500, 500);
	private final ComponentLayouter componentLayouter = new ComponentLayouter(new Layouter() {
		public boolean canLayout(LayoutGraph graph) {
			return true;
		}

		public void doLayout(LayoutGraph graph) {
			for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
				final Node node = nc.node();
				// The corner is drawn so that the whole box stays inside the bounds. A node wider
				// or higher than the bounds gets a range of 0 and sits at the bounds' left or top
				// edge.
				graph.setLocation(node, bounds.x + random.nextDouble() * Math.max(0, bounds.width - graph.getWidth(node)),
						bounds.y + random.nextDouble() * Math.max(0, bounds.height - graph.getHeight(node)));
			}
			for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
				graph.clearBends(ec.edge());
			}
		}
	});

	public void setSeed(long seed) {
		random.setSeed(seed);
	}

	public void setLayoutBounds(Rectangle bounds) {
		// The rectangle is copied, so later changes to the caller's object leave the bounds alone.
		this.bounds = new Rectangle(bounds);
	}

	public ComponentLayouter getComponentLayouter() {
		return componentLayouter;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		componentLayouter.doLayout(graph);
		final Rect all = graph.getBoundingBox();
		// Without a bounding box there is nothing to map from, and the nodes stay where the
		// arrangement put them.
		if (all == null)
			return;
		// maps each box's corner range in the arrangement onto its range in the bounds
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final Node node = nc.node();
			graph.setLocation(node, fit(graph.getX(node), all.getX(), all.getWidth(), bounds.x, bounds.width, graph.getWidth(node)),
					fit(graph.getY(node), all.getY(), all.getHeight(), bounds.y, bounds.height, graph.getHeight(node)));
		}
	}

	private static double fit(double v, double from, double fromSize, double to, double toSize, double size) {
		// Maps the corner range from .. from + fromSize − size onto to .. to + toSize − size.
		// Example: an arrangement 300 wide starting at 0, a node 50 wide at x = 250 and bounds
		// from 0 to 500 give (250 − 0)/(300 − 50) = 1, so x = 450, flush with the right edge. A
		// node at least as wide as the whole arrangement goes to the bounds' start.
		return fromSize > size ? to + Math.min(1, (v - from) / (fromSize - size)) * Math.max(0, toSize - size) : to;
	}
}
