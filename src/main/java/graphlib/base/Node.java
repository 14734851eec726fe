/*
 * A graph node with a fixed index and two edge lists that only Graph fills and empties; the
 * cursors it returns copy those lists, so they stay valid while edges change.
 */
package graphlib.base;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A node of a graph, with its outgoing and incoming edges.
 */
public class Node {
    private final Graph graph;
    private final int index;
    final List outEdges = new ArrayList();
    final List inEdges = new ArrayList();

    Node(Graph graph, int index) {
        this.graph = graph;
        this.index = index;
    }

    public Graph graph() {
        return graph;
    }

    public int index() {
        return index;
    }

    public int inDegree() {
        // Counts incoming edges, self-loops included.
        return inEdges.size();
    }

    /**
     * The first outgoing edge, or null if there is none.
     */
    public Edge firstOutEdge() {
        return outEdges.isEmpty() ? null : (Edge) outEdges.get(0);
    }

    public EdgeCursor outEdges() {
        return new EdgeCursor(outEdges);
    }

    /**
     * All edges at this node, outgoing first; a self-loop is listed twice.
     */
    public EdgeCursor edges() {
        final List all = new ArrayList(outEdges);
        all.addAll(inEdges);
        return new EdgeCursor(all);
    }

    /**
     * The nodes at the other end of this node's edges, each once.
     */
    public NodeCursor neighbors() {
        // LinkedHashSet drops repeats but keeps first-seen order: targets of out-edges, then
        // sources of in-edges; a self-loop adds the node itself.
        final Set result = new LinkedHashSet();
        for (int i = 0; i < outEdges.size(); i++) {
            result.add(((Edge) outEdges.get(i)).target());
        }
        for (int i = 0; i < inEdges.size(); i++) {
            result.add(((Edge) inEdges.get(i)).source());
        }
        return new NodeCursor(result);
    }

    public String toString() {
        return "Node " + index;
    }
}
