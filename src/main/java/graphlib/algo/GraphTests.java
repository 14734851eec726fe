/*
 * Decides whether a directed cycle exists by repeatedly removing nodes that have no remaining
 * incoming edges.
 */
package graphlib.algo;

import graphlib.base.EdgeCursor;
import graphlib.base.Graph;
import graphlib.base.Node;
import graphlib.base.NodeCursor;

/**
 * Structural tests on graphs.
 */
public final class GraphTests {
    private GraphTests() {
    }

    /**
     * Whether the graph has a directed cycle; a self-loop counts as one.
     */
    public static boolean isCyclic(Graph graph) {
        // Kahn's algorithm: a graph is acyclic exactly when every node can be removed in
        // topological order.
        final int[] inDegree = new int[graph.nodeCount()];
        // Each node enters the queue at most once, so nodeCount slots suffice; tail counts the
        // nodes removed so far.
        final int[] queue = new int[graph.nodeCount()];
        final Node[] byIndex = new Node[graph.nodeCount()];
        int tail = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            final Node node = nc.node();
            byIndex[node.index()] = node;
            inDegree[node.index()] = node.inDegree();
            if (node.inDegree() == 0) {
                queue[tail++] = node.index();
            }
        }
        for (int head = 0; head < tail; head++) {
            for (EdgeCursor ec = byIndex[queue[head]].outEdges(); ec.ok(); ec.next()) {
                final int target = ec.edge().target().index();
                // A node on a cycle, self-loops included, never reaches zero, because its
                // predecessor on the cycle is never removed.
                if (--inDegree[target] == 0) {
                    queue[tail++] = target;
                }
            }
        }
        // An empty graph gives 0 < 0, so it counts as acyclic.
        return tail < graph.nodeCount();
    }
}
