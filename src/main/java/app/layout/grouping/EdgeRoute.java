/*
 * Steps form a singly linked list that is walked backward from the latest step through previous to
 * the start; each step knows only the region it enters.
 */
package app.layout.grouping;

/**
 * One step of a route: the region it enters, linked to the step before it.
 */
class EdgeRoute {
    private final EdgeRoute previous;
    private final NodeInfo nodeInfo;

    EdgeRoute(EdgeRoute previous, NodeInfo nodeInfo) {
        this.previous = previous;
        this.nodeInfo = nodeInfo;
    }

    EdgeRoute previous() {
        return this.previous;
    }

    NodeInfo nodeInfo() {
        return this.nodeInfo;
    }

    // the first step of the route
    boolean isStart() {
        return this.previous == null;
    }
}
