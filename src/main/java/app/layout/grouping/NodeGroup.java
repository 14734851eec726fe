/*
 * Groups GraphNodes at one ClusterBuilder level. A group starts from one node with that node's
 * range as its center, or from two groups merged at the intersection of their centers. Members can
 * grow through add, mergeFrom and absorb, and prepare then fixes the cost from the members'
 * spread. touches tells whether a group holds exactly a given node set.
 */
package app.layout.grouping;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * GraphNodes that a ClusterBuilder puts together at its level; the center is the group's range.
 */
class NodeGroup {
    final List members = new ArrayList();   // GraphNode, each once
    final Vector2 center;
    private final int level;
    /**
     * Zero until prepare runs, so read cost only after the members are final.
     */
    private double cost;

    NodeGroup(ClusterBuilder builder, GraphNode node) {
        this.level = builder.level;
        // A one-node group's center is that node's own range at the builder's level.
        this.center = node.placementAt(this.level).center();
        this.members.add(node);
    }

    /**
     * The group at the intersection of two groups' centers holds the members of both; its center
     * goes into the builder's seen points.
     */
    NodeGroup(ClusterBuilder builder, NodeGroup first, NodeGroup second, Vector2 center) {
        this.level = builder.level;
        this.center = center;
        // mergeFrom skips duplicates, so a node in both groups appears once.
        this.mergeFrom(first.members);
        this.mergeFrom(second.members);
        builder.seen.add(center);
    }

    // fixes the cost once the members are final: the span their own ranges cover at the level
    static void prepare(NodeGroup group) {
        double low = Double.MAX_VALUE;
        double high = -Double.MAX_VALUE;
        for (Object member : group.members) {
            Vector2 range = ((GraphNode)member).placementAt(group.level).center();
            low = Math.min(low, range.low());
            high = Math.max(high, range.high());
        }
        // Example: member ranges [0, 10] and [5, 30] give a cost of 30 - 0 = 30.
        group.cost = high - low;
    }

    void add(GraphNode node) {
        // Unlike mergeFrom, add does not check for duplicates.
        this.members.add(node);
    }

    // adds the nodes not yet held
    void mergeFrom(List nodes) {
        for (Object node : nodes) {
            // contains is a linear scan, so merging costs grow with the product of both sizes.
            if (!this.members.contains(node)) {
                this.members.add(node);
            }
        }
    }

    void absorb(NodeGroup other) {
        this.mergeFrom(other.members);
    }

    // true when this group holds exactly the given nodes, so expanding those nodes covered it
    boolean touches(List nodes) {
        // Comparing as sets ignores order and repeated entries.
        return new HashSet(this.members).equals(new HashSet(nodes));
    }

    double cost() {
        return this.cost;
    }
}
