/*
 * Immutable settings for a routing run, reached through LayoutContext.settings(); all three values
 * are set once in the constructor.
 */
package app.layout.grouping;

import graphlib.layout.grouping.Grouping;

/**
 * The settings of a routing run: the grouping, the distance routes keep from group nodes, and the
 * penalty for coming closer.
 */
class LayoutSetup {
    private final Grouping grouping;
    private final double groupNodeDistance;
    /**
     * The cost side of the distance rule, paired with groupNodeDistance.
     */
    private final double groupNodeDistancePenalty;

    LayoutSetup(Grouping grouping, double groupNodeDistance, double groupNodeDistancePenalty) {
        this.grouping = grouping;
        this.groupNodeDistance = groupNodeDistance;
        this.groupNodeDistancePenalty = groupNodeDistancePenalty;
    }

    Grouping grouping() {
        return this.grouping;
    }

    double groupNodeDistance() {
        return this.groupNodeDistance;
    }

    double groupNodeDistancePenalty() {
        return this.groupNodeDistancePenalty;
    }
}
