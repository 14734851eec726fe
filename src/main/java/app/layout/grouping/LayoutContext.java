/*
 * Ties one routing run's graph and settings together and drives group building. buildClusters
 * starts one ClusterBuilder at level 0 and keeps a work list of builders: each builder taken off
 * the list builds its groups and hands back child builders, which join the list.
 */
package app.layout.grouping;

import graphlib.base.ObjectList;
import graphlib.layout.LayoutGraph;

import java.util.List;

/**
 * One routing run: the graph, its settings, and the level-by-level building of node groups.
 */
class LayoutContext {
    private final LayoutGraph graph;
    private final LayoutSetup settings;

    LayoutContext(LayoutGraph graph, LayoutSetup settings) {
        this.graph = graph;
        this.settings = settings;
    }

    LayoutGraph graph() {
        return this.graph;
    }

    LayoutSetup settings() {
        return this.settings;
    }

    /**
     * Groups the nodes at level 0, then runs every child builder a level hands back on the next
     * level until none is left.
     */
    void buildClusters(List nodes) {
        ObjectList builders = new ObjectList();
        builders.add(new ClusterBuilder(nodes, 0, this));
        // Ends only when the builders stop returning children, so each level's buildGroups must
        // eventually return an empty list.
        while (!builders.isEmpty()) {
            builders.addAll(((ClusterBuilder)builders.pop()).buildGroups());
        }
    }
}
