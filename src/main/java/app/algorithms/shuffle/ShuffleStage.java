/*
 * Handles grouped graphs by running the core once per group on that group's children only, through
 * ComponentLayouter.layoutSubgraph. It then drags each child's descendants and their bends after
 * the child and enlarges the group to cover its children. Inner groups are handled first, so each
 * group's final size is known before its parent arranges it as a child.
 */
package app.algorithms.shuffle;

import app.algorithms.BendShifter;
import app.algorithms.ComponentLayouter;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeList;
import graphlib.geom.Rect;
import graphlib.layout.AbstractLayoutStage;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;
import graphlib.layout.grouping.Grouping;

/**
 * Runs an overlap removal on a flat graph as it is; in a grouped graph it removes the overlaps
 * among the children of each group node, innermost groups first and the top level last. A node
 * takes its descendants along, and a group node grows to hold its children.
 */
public class ShuffleStage extends AbstractLayoutStage {

	public ShuffleStage(Layouter core) {
		super(core);
	}

	public boolean canLayout(LayoutGraph graph) {
		return canLayoutCore(graph);
	}

	public void doLayout(LayoutGraph graph) {
		if (Grouping.isFlat(graph)) {
			doLayoutCore(graph);
			return;
		}
		final Grouping grouping = new Grouping(graph);
		// parents come before their children, so walking backwards does the inner groups first
		final NodeList nodes = grouping.getDescendants(grouping.getRoot());
		// The loop runs one step past the list's start; index −1 stands for the root, whose
		// children form the top level.
		for (int i = nodes.size() - 1; i >= -1; i--) {
			final Node group = i < 0 ? grouping.getRoot() : (Node) nodes.get(i);
			if (group == grouping.getRoot() || grouping.isGroupNode(group))
				layoutChildren(graph, grouping, group);
		}
		grouping.dispose();
	}

	private void layoutChildren(LayoutGraph graph, Grouping grouping, Node group) {
		final NodeList children = grouping.getChildren(group);
		final Rect[] before = new Rect[children.size()];
		int i = 0;
		for (NodeCursor nc = children.nodes(); nc.ok(); nc.next()) {
			before[i++] = graph.getBounds(nc.node());
		}
		// Only the children's boxes and the edges among the children go into the subgraph; deeper
		// descendants are moved below.
		final Rect area = ComponentLayouter.layoutSubgraph(graph, children, getCoreLayouter());
		i = 0;
		for (NodeCursor nc = children.nodes(); nc.ok(); nc.next()) {
			// Each child's shift is its new corner minus the corner recorded in before, so its
			// contents and their outgoing bends keep their places relative to it.
			BendShifter.moveNodes(graph, grouping.getDescendants(nc.node()).nodes(),
					graph.getX(nc.node()) - before[i].getX(), graph.getY(nc.node()) - before[i++].getY());
		}
		if (group != null && area != null) {
			// The union only grows the group box. Example: a group at (0, 0) sized 50 x 50 whose
			// children now span (10, 40) to (90, 70) becomes 90 x 70 from (0, 0).
			final Rect box = graph.getBounds(group).union(area);
			graph.setLocation(group, box.getX(), box.getY());
			graph.setSize(group, box.getWidth(), box.getHeight());
		}
	}
}
