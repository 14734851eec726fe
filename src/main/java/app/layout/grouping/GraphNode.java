/*
 * Holds one placement per level, indexed from 0, so depth is the number of levels. placementAt
 * throws ArrayIndexOutOfBoundsException for a level at or beyond depth. The edge list is returned
 * live for callers to fill.
 */
package app.layout.grouping;

import java.util.ArrayList;
import java.util.List;

/**
 * A node with one placement for each level it reaches, and the edges at it.
 */
class GraphNode {
    private final Placement[] placements;
    private final List edges = new ArrayList();   // Edge

    GraphNode(Placement[] placements) {
        this.placements = placements;
    }

    Placement placementAt(int level) {
        return this.placements[level];
    }

    int depth() {
        return this.placements.length;
    }

    List edges() {
        return this.edges;
    }
}
