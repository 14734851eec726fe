/*
 * A directed edge with fixed ends; Graph rewrites its index on every removal and reinsertion, so
 * the index is the edge's current position in the graph's edge list.
 */
package graphlib.base;

/**
 * A directed edge between two nodes of one graph.
 */
public class Edge {
    private final Graph graph;
    int index;
    private final Node source;
    private final Node target;

    Edge(Graph graph, int index, Node source, Node target) {
        this.graph = graph;
        this.index = index;
        this.source = source;
        this.target = target;
    }

    public Graph graph() {
        return graph;
    }

    public int index() {
        return index;
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }

    /**
     * The end node that is not the given one; for a self-loop the node itself.
     */
    public Node opposite(Node node) {
        // A node that is neither end also yields the source.
        return node == source ? target : source;
    }

    /**
     * The edge after this one among its source's outgoing edges, or null.
     */
    public Edge nextOutEdge() {
        // Linear search in the source's out list; an edge no longer in that list yields null.
        final int position = source.outEdges.indexOf(this);
        return position < 0 || position + 1 >= source.outEdges.size() ? null : (Edge) source.outEdges.get(position + 1);
    }
}
