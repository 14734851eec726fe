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
    int index;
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

    public int outDegree() {
        return outEdges.size();
    }

    public int inDegree() {
        return inEdges.size();
    }

    public int degree() {
        return outEdges.size() + inEdges.size();
    }

    /**
     * The first outgoing edge, or null if there is none.
     */
    public Edge firstOutEdge() {
        return outEdges.isEmpty() ? null : (Edge) outEdges.get(0);
    }

    public Edge firstInEdge() {
        return inEdges.isEmpty() ? null : (Edge) inEdges.get(0);
    }

    public EdgeCursor outEdges() {
        return new EdgeCursor(outEdges);
    }

    public EdgeCursor inEdges() {
        return new EdgeCursor(inEdges);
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
        final Set result = new LinkedHashSet();
        for (int i = 0; i < outEdges.size(); i++) {
            result.add(((Edge) outEdges.get(i)).target());
        }
        for (int i = 0; i < inEdges.size(); i++) {
            result.add(((Edge) inEdges.get(i)).source());
        }
        return new NodeCursor(result);
    }

    /**
     * The first edge from this node to the given node, or null.
     */
    public Edge getEdgeTo(Node other) {
        for (int i = 0; i < outEdges.size(); i++) {
            final Edge edge = (Edge) outEdges.get(i);
            if (edge.target() == other) {
                return edge;
            }
        }
        return null;
    }

    public String toString() {
        return "Node " + index;
    }
}
