/*
 * Comparator over GraphNodes that reads each node's range at the builder's current level, so one
 * NodeOrder follows whatever level its builder is on when compare runs.
 */
package app.layout.grouping;

import java.util.Comparator;

/**
 * Orders GraphNodes by their range at the builder's level: by start, and among equal starts the
 * wider range first, so a range comes before the ones it holds.
 */
class NodeOrder implements Comparator {
    private final ClusterBuilder builder;

    NodeOrder(ClusterBuilder builder) {
        this.builder = builder;
    }

    public int compare(Object o1, Object o2) {
        Vector2 first = ((GraphNode)o1).placementAt(this.builder.level).center();
        Vector2 second = ((GraphNode)o2).placementAt(this.builder.level).center();
        int byStart = Double.compare(first.low(), second.low());
        // Example: [0, 20] comes before [0, 10] because its high end is larger; [0, 10] comes
        // before [5, 6] by start.
        return byStart != 0 ? byStart : Double.compare(second.high(), first.high());
    }
}
