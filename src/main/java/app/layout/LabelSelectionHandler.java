/*
 * Answers for an edge label whether its edge belongs to the layout graph and is marked by the
 * given selection provider.
 */
package app.layout;

import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.layout.EdgeLabel;
import graphlib.layout.LayoutGraph;
import graphlib.util.DataProviderAdapter;

/**
 * Marks the labels of the graph's edges that the selection marks.
 */
class LabelSelectionHandler extends DataProviderAdapter {

	private final LayoutGraph graph;
	private final DataProvider selection;

	LabelSelectionHandler(SelectionLayouter layouter, LayoutGraph graph, DataProvider selection) {
		this.graph = graph;
		this.selection = selection;
	}

	public boolean getBool(Object label) {
		final Edge edge = ((EdgeLabel) label).getEdge();
		// The contains check runs first, so the selection is only asked about edges of this graph.
		return graph.contains(edge) && selection.getBool(edge);
	}
}
