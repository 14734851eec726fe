/*
 * Node predicate used by HitTest; configure must run before accepts and returns the filter itself
 * so the call can be chained.
 */
package app.graph.ui;

import graphlib.base.Node;

/**
 * Decides which items of a graph count as hits; kind 1 stands for nodes.
 */
final class HitFilter
{
    static final int NODES = 1;
    private DiagramGraph graph;
    private int kinds;
    
    HitFilter configure(final DiagramGraph graph, final int kinds) {
        this.graph = graph;
        this.kinds = kinds;
        return this;
    }
    
    boolean accepts(final Node node) {
        // Tests the NODES bit, e.g. kinds 1 or 3 accept nodes contained in the graph, while kind 2
        // accepts none.
        return (this.kinds & NODES) != 0 && this.graph.contains(node);
    }
}
