/*
 * Owns nodes and edges in lists where each element's index equals its position: nodes are only
 * appended, and edges are renumbered after every removal and appended on insertion. Each edge also
 * sits in its source's out list and its target's in list, which the Node cursors read.
 */
package graphlib.base;

import graphlib.util.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph of nodes and edges, with data providers registered under keys.
 */
public class Graph {
    private final List nodes = new ArrayList();
    private final List edges = new ArrayList();
    private final Map dataProviders = new HashMap();

    public Node createNode() {
        final Node node = new Node(this, nodes.size());
        nodes.add(node);
        return node;
    }

    public Edge createEdge(Node source, Node target) {
        final Edge edge = new Edge(this, edges.size(), source, target);
        insert(edge);
        return edge;
    }

    private void insert(Edge edge) {
        // Appending keeps indices 0 to edgeCount - 1, so arrays sized by edgeCount can be indexed
        // by edge.index().
        edge.index = edges.size();
        edges.add(edge);
        edge.source().outEdges.add(edge);
        edge.target().inEdges.add(edge);
    }

    /**
     * Takes the edge out of the graph; reinsertEdge puts it back.
     */
    public void removeEdge(Edge edge) {
        if (!contains(edge)) {
            // An edge already removed, or one from another graph, is ignored.
            return;
        }
        edges.remove(edge);
        edge.source().outEdges.remove(edge);
        edge.target().inEdges.remove(edge);
        // Renumbering keeps indices dense: removing edge 1 of edges 0, 1, 2 turns the old edge 2
        // into edge 1.
        for (int i = 0; i < edges.size(); i++) {
            ((Edge) edges.get(i)).index = i;
        }
    }

    public void reinsertEdge(Edge edge) {
        if (!contains(edge)) {
            // A reinserted edge goes to the end of every list with a new index, so the former edge
            // order is not restored.
            insert(edge);
        }
    }

    public boolean contains(Node node) {
        return node.graph() == this && nodes.contains(node);
    }

    public boolean contains(Edge edge) {
        return edge.graph() == this && edges.contains(edge);
    }

    public int nodeCount() {
        return nodes.size();
    }

    public int edgeCount() {
        return edges.size();
    }

    public NodeCursor nodes() {
        return new NodeCursor(nodes);
    }

    public EdgeCursor edges() {
        return new EdgeCursor(edges);
    }

    public NodeMap createNodeMap() {
        return Maps.createNodeMap();
    }

    public EdgeMap createEdgeMap() {
        return Maps.createEdgeMap();
    }

    /**
     * Hands a map made by createNodeMap back; its values are dropped.
     */
    public void disposeNodeMap(NodeMap map) {
        Maps.clear(map);
    }

    public void disposeEdgeMap(EdgeMap map) {
        Maps.clear(map);
    }

    /**
     * Registers the provider under the key, replacing any provider held there.
     */
    public void addDataProvider(Object key, DataProvider provider) {
        dataProviders.put(key, provider);
    }

    public DataProvider getDataProvider(Object key) {
        return (DataProvider) dataProviders.get(key);
    }

    public void removeDataProvider(Object key) {
        dataProviders.remove(key);
    }

    public Set getDataProviderKeys() {
        // A key view backed by the map, so it follows later registrations and removals.
        return dataProviders.keySet();
    }
}
