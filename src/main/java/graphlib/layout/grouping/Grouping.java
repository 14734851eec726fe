/*
 * A snapshot of group nesting, read once in the constructor, so later changes to the providers are
 * not seen. Two passes over the nodes first give each node a group flag and an empty child list,
 * plus one list under the null root. They then file each node under its parent. getParent,
 * getChildren and getDescendants read these maps, and dispose empties them.
 */
package graphlib.layout.grouping;

import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.Graph;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * The nesting of a graph's nodes in group nodes, read from the providers that the graph holds
 * under GROUP_KEY (true for group nodes) and PARENT_KEY (the enclosing group node, null at the top).
 * The root stands for the top level and is null.
 */
public class Grouping {
    public static final Object GROUP_KEY = "Grouping.GROUP_KEY";
    public static final Object PARENT_KEY = "Grouping.PARENT_KEY";
    /**
     * Key under which a graph holds the insets of its group nodes.
     */
    public static final Object GROUP_INSETS_KEY = "Grouping.GROUP_INSETS_KEY";

    /**
     * Maps each node to its enclosing group node, or to null at the top level.
     */
    private Map parents = new HashMap();
    /**
     * Keyed by a group node, or by null for the root. Every node gets a list, even one that is not
     * a group.
     */
    private Map children = new HashMap();
    private Map groupFlags = new HashMap();

    public Grouping(Graph graph) {
        final DataProvider groupProvider = graph.getDataProvider(GROUP_KEY);
        final DataProvider parentProvider = graph.getDataProvider(PARENT_KEY);
        // The root list is made first so that top-level nodes have a list to join.
        children.put(null, new NodeList());
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            final Node node = nc.node();
            // Without a group provider every node counts as plain.
            groupFlags.put(node, Boolean.valueOf(groupProvider != null && groupProvider.getBool(node)));
            children.put(node, new NodeList());
        }
        // A second pass is needed so that every parent already has a child list when its children
        // are filed, whatever the node order.
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            final Node node = nc.node();
            Node parent = parentProvider == null ? null : (Node) parentProvider.get(node);
            // A parent that is not a node of this graph has no child list, so the node is treated
            // as top level.
            if (parent != null && !children.containsKey(parent)) {
                parent = null;
            }
            parents.put(node, parent);
            ((NodeList) children.get(parent)).add(node);
        }
    }

    /**
     * Whether the graph holds the providers that a grouping is read from.
     */
    public static boolean supports(Graph graph) {
        // Both providers are needed; a graph with only one of them counts as flat.
        return graph.getDataProvider(GROUP_KEY) != null && graph.getDataProvider(PARENT_KEY) != null;
    }

    /**
     * A flat graph has no group nodes.
     */
    public static boolean isFlat(Graph graph) {
        if (!supports(graph)) {
            return true;
        }
        final DataProvider groupProvider = graph.getDataProvider(GROUP_KEY);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (groupProvider.getBool(nc.node())) {
                return false;
            }
        }
        return true;
    }

    public Node getRoot() {
        // The root is the null key in the maps, which matches parents stored as null.
        return null;
    }

    public boolean isGroupNode(Node node) {
        // Nodes that were not in the graph at construction read as plain.
        return Boolean.TRUE.equals(groupFlags.get(node));
    }

    /**
     * Whether either end of the edge is a group node.
     */
    public boolean isGroupEdge(Edge edge) {
        return isGroupNode(edge.source()) || isGroupNode(edge.target());
    }

    /**
     * The enclosing group node, or the root for a top-level node.
     */
    public Node getParent(Node node) {
        return (Node) parents.get(node);
    }

    /**
     * The nodes directly inside the given group node, or the top-level nodes for the root.
     */
    public NodeList getChildren(Node group) {
        final NodeList list = (NodeList) children.get(group);
        // The list is copied, so callers may change it; an unknown node gives an empty list.
        return list == null ? new NodeList() : new NodeList(list);
    }

    /**
     * All nodes nested below the given node at any depth, each parent before its children.
     */
    public NodeList getDescendants(Node group) {
        final NodeList result = new NodeList();
        final NodeList queue = getChildren(group);
        // Each popped node queues its own children, so nodes at every depth are reached.
        while (!queue.isEmpty()) {
            final Node node = queue.popNode();
            result.add(node);
            queue.addAll(getChildren(node));
        }
        return result;
    }

    /**
     * Frees what this grouping holds; it must not be used afterwards.
     */
    public void dispose() {
        // After clearing, getParent gives null, getChildren gives an empty list and isGroupNode
        // gives false, with no errors.
        parents.clear();
        children.clear();
        groupFlags.clear();
    }
}
