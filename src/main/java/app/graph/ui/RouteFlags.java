/*
 * Ties one node to its DiagramGraph and answers position and containment by reading the graph each
 * time rather than a stored box.
 */
package app.graph.ui;

import graphlib.base.Node;

/**
 * Base class of node realizers: the drawn box of one node of a DiagramGraph. Also holds the two
 * static switches, which stay false.
 */
public class RouteFlags
{
    public static boolean strict;
    public static boolean mirrored;
    final DiagramGraph graph;
    final Node node;
    /**
     * Set by DiagramGraph.setPartSelected and cleared by commitPaste; kept apart from the graph's
     * node selection set.
     */
    boolean selected;
    
    RouteFlags(final DiagramGraph graph, final Node node) {
        this.graph = graph;
        this.node = node;
    }
    
    public double x() {
        return this.graph.getX(this.node);
    }
    
    public double y() {
        return this.graph.getY(this.node);
    }
    
    public boolean contains(final double x, final double y) {
        // Uses the graph's current bounds, so hit tests see a moved node before the view
        // refreshes.
        return this.graph.getBounds(this.node).contains(x, y);
    }
    
    public boolean isSelected() {
        return this.selected;
    }
}
