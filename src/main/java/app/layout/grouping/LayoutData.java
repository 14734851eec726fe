/*
 * Immutable bundle handed to EdgePenalty.init, which keeps its context for pricing the steps. The
 * edge type is written in full because this package has its own Edge class.
 */
package app.layout.grouping;

/**
 * The edge being routed, the regions where its route starts and ends, and the run's context.
 */
class LayoutData {
    private final graphlib.base.Edge edge;
    private final NodeInfo startRegion;
    private final NodeInfo endRegion;
    private final LayoutContext context;

    LayoutData(graphlib.base.Edge edge, NodeInfo startRegion, NodeInfo endRegion, LayoutContext context) {
        this.edge = edge;
        this.startRegion = startRegion;
        this.endRegion = endRegion;
        this.context = context;
    }

    graphlib.base.Edge edge() {
        return this.edge;
    }

    NodeInfo startRegion() {
        return this.startRegion;
    }

    NodeInfo endRegion() {
        return this.endRegion;
    }

    LayoutContext context() {
        return this.context;
    }
}
