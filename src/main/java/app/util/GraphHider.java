/*
 * Removes edges through the graph and keeps them in a list until unhideAll reinserts them in hide
 * order and empties the list; reinserted edges get new indices at the end.
 */
package app.util;

import graphlib.base.Edge;
import graphlib.base.Graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes edges out of a graph for a while and puts them back.
 */
public class GraphHider {

	private final Graph graph;
	private final List hidden = new ArrayList();

	public GraphHider(Graph graph) {
		this.graph = graph;
	}

	public void hide(Edge edge) {
		graph.removeEdge(edge);
		hidden.add(edge);
	}

	/**
	 * Puts every hidden edge back, in the order they were hidden.
	 */
	public void unhideAll() {
		for (int i = 0; i < hidden.size(); i++) {
			graph.reinsertEdge((Edge) hidden.get(i));
		}
		hidden.clear();
	}
}
