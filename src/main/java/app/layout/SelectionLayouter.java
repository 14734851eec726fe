package app.layout;

import graphlib.layout.AbstractLayoutStage;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;
import graphlib.layout.grouping.Grouping;
import app.algorithms.labeling.LabelPlacer;
import app.algorithms.partial.SubgraphLayouter;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.EdgeMap;
import app.util.GraphHider;

/**
 * Layout stage that lays out the graph without the edges at group nodes, then lays out those edges
 * and optionally their labels.
 */
class SelectionLayouter extends AbstractLayoutStage {

	private boolean enabled = true;
	private Layouter coreLayouter;
	private Object selectionKey;
	
	public SelectionLayouter() {
		coreLayouter = new SubgraphLayouter();
		selectionKey = Layouter.SELECTED_EDGES;
	}
	
	/**
	 * @return whether the labels of the marked edges are placed after
	 *         those edges have been laid out
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Sets the enabled status of this layouter.
	 * @see #isEnabled()
	 */
	public void setEnabled(boolean condition) {
		enabled = condition;
	}
	
	/**
	 * @return key under which the marked edges are handed to the core
	 *         layouter
	 */
	public Object getSelectionKey() {
		return selectionKey;
	}
	
	/**
	 * Sets the selection key for this layouter.
	 * @see #getSelectionKey()
	 */
	public void setSelectionKey(Object key) {
		selectionKey = key;
	}
	
	public Layouter getCoreLayouter() {
		return coreLayouter;
	}
	
	/**
	 * Sets the core layouter for this layouter
	 */
	public void setCoreLayouter(Layouter layouter) {
		coreLayouter = layouter;
	}
	
	/**
	 * This implementation always returns true.
	 */
	public boolean canLayout(LayoutGraph graph) {
		return true;
	}

	/**
	 * Flat graphs are passed to the core layout only. Otherwise the edges
	 * at group nodes are hidden during the core layout, then restored and
	 * laid out by the core layouter; their labels are placed if enabled.
	 */
	public void doLayout(LayoutGraph graph) {
		// A flat graph has no group nodes, so no edges need hiding.
		if (Grouping.isFlat(graph)) {
			doLayoutCore(graph);
			return;
		}

		Grouping topologizer = new Grouping(graph);
		GraphHider hider = new GraphHider(graph);
		// Marks every edge with a group node at either end; these are hidden from the core layout.
		EdgeMap groupEdges = graph.createEdgeMap();
		boolean addedNode = false;

		EdgeCursor edges = graph.edges();
		while (edges.ok()) {
			Edge e = edges.edge();
			
			boolean leftInG = topologizer.isGroupNode(e.source());
			
			if (leftInG || topologizer.isGroupNode(e.target())) {
				groupEdges.setBool(e, true);
				hider.hide(e);
				// Records that at least one edge was hidden; without one, unhiding and the second
				// pass are skipped.
				if (!addedNode) {
					addedNode = true;
				}
			}
			
			edges.next();
		} 
		
		doLayoutCore(graph);
		
		if (addedNode) {
			hider.unhideAll();
			
			layoutWithKey(graph, groupEdges);
			
			if (enabled) {
				final String key = "SELECTED_LABELS";
				
				// The label provider is registered only for this placement and removed straight
				// after.
				graph.addDataProvider(key, new LabelSelectionHandler(this, graph, groupEdges));

				LabelPlacer labelPlacer = new LabelPlacer();
				// Only edge labels are placed; node labels stay where they are.
				labelPlacer.setPlacementMode(LabelPlacer.ON_PATH);
				labelPlacer.setPlaceNodeLabels(false);
				labelPlacer.setPlaceEdgeLabels(true);
				labelPlacer.setSelectionKey(key);

				labelPlacer.doLayout(graph);
				
				graph.removeDataProvider(key);
			}
		}
		
		graph.disposeEdgeMap(groupEdges);
		topologizer.dispose();
	}
		
	/**
	 * Lays out the marked edges with the core layouter, temporarily replacing any provider under
	 * selectionKey. Does nothing without a core layouter.
	 */
	protected void layoutWithKey(LayoutGraph graph, EdgeMap selection) {
		if (coreLayouter == null)
			return;

		DataProvider oldSelection = null;
		if (selectionKey != null) {
			oldSelection = graph.getDataProvider(selectionKey);
			graph.addDataProvider(selectionKey, selection);
		}

		// A SubgraphLayouter is pointed at the same key so it acts on the marked edges; its own
		// scope and key are put back afterwards for the next core step.
		byte oldScope = 0;
		Object oldKey = null;
		if (coreLayouter instanceof SubgraphLayouter) {
			SubgraphLayouter subgraphLayouter = (SubgraphLayouter) coreLayouter;
			oldScope = subgraphLayouter.getScope();
			oldKey = subgraphLayouter.getSubgraphKey();
			subgraphLayouter.setScope(SubgraphLayouter.SCOPE_MARKED_EDGES);
			subgraphLayouter.setSubgraphKey(selectionKey);
		}
		coreLayouter.doLayout(graph);
		if (coreLayouter instanceof SubgraphLayouter) {
			((SubgraphLayouter) coreLayouter).setScope(oldScope);
			((SubgraphLayouter) coreLayouter).setSubgraphKey(oldKey);
		}
		
		graph.removeDataProvider(selectionKey);
		// Restores the provider that was registered before, if there was one.
		if (oldSelection != null)
			graph.addDataProvider(selectionKey, oldSelection);
	}
}
