/*
 * Straightens edges by clearing their bends: all edges, or in the marked scope only those for
 * which the provider under the subgraph key returns true.
 */
package app.algorithms.partial;

import graphlib.base.DataProvider;
import graphlib.base.EdgeCursor;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;

/**
 * Routes edges as straight lines between their end nodes.
 */
public class SubgraphLayouter implements Layouter {

	/**
	 * Only the edges marked under the subgraph key are routed; with any other scope all edges.
	 */
	public static final byte SCOPE_MARKED_EDGES = 2;

	/**
	 * The default scope is 0, which is not SCOPE_MARKED_EDGES, so a new instance straightens all
	 * edges.
	 */
	private byte scope;
	private Object subgraphKey = SELECTED_EDGES;

	public byte getScope() {
		return scope;
	}

	public void setScope(byte scope) {
		this.scope = scope;
	}

	public Object getSubgraphKey() {
		return subgraphKey;
	}

	public void setSubgraphKey(Object key) {
		subgraphKey = key;
	}

	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	public void doLayout(LayoutGraph graph) {
		final DataProvider marked = scope == SCOPE_MARKED_EDGES ? graph.getDataProvider(subgraphKey) : null;
		// In the marked scope with no provider under the key, no edge is changed, rather than all
		// of them.
		if (scope == SCOPE_MARKED_EDGES && marked == null)
			return;
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			if (marked == null || marked.getBool(ec.edge()))
				graph.clearBends(ec.edge());
		}
	}
}
