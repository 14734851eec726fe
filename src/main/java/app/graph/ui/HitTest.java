/*
 * Collects hits eagerly in its constructor by walking every node in graph order and keeping those
 * the filter accepts whose realizer contains the point.
 */
package app.graph.ui;

import graphlib.base.ListCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.ObjectList;

/**
 * The nodes whose realizers contain a point, topmost (last drawn) first unless bottomUp is set.
 */
final class HitTest
{
    private final ObjectList hits = new ObjectList();
    
    HitTest(final DiagramGraph graph, final HitFilter filter, final double x, final double y, final boolean bottomUp) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            final Node node = nc.node();
            // contains reads the graph's current bounds, not the realizer's stored ones.
            if (filter.accepts(node) && graph.realizerOf(node).contains(x, y)) {
                // Graph order is drawing order, so prepending puts the last-drawn node first, e.g.
                // hits A, B, C give C, B, A, or A, B, C when bottomUp is set.
                if (bottomUp) {
                    this.hits.add(node);
                }
                else {
                    this.hits.add(0, node);
                }
            }
        }
    }
    
    boolean hasHits() {
        return !this.hits.isEmpty();
    }
    
    ListCursor hits() {
        return this.hits.cursor();
    }
}
