/*
 * Static helper that shifts a set of node boxes by a common offset.
 */
package graphlib.layout;

import graphlib.base.NodeCursor;

/**
 * Helpers that work on the node boxes of a LayoutGraph.
 */
public final class LayoutUtil {
    private LayoutUtil() {
    }

    /**
     * Moves each node box of the cursor by dx and dy.
     */
    public static void moveNodes(LayoutGraph graph, NodeCursor nodes, double dx, double dy) {
        // The cursor is reset first, so one already moved to its end still covers every node; it
        // is left at its end afterwards.
        for (nodes.reset(); nodes.ok(); nodes.next()) {
            graph.moveBy(nodes.node(), dx, dy);
        }
    }
}
