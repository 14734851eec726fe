/*
 * A region that is also a HashMap, so values can be stored on it directly under the LayoutKeys
 * keys; the bounds are fixed at construction.
 */
package app.layout.grouping;

import graphlib.geom.Rect;

import java.util.HashMap;

/**
 * A region that routes pass through: its bounds and the values held for it under LayoutKeys.
 */
class NodeInfo extends HashMap {
    private final Rect bounds;

    NodeInfo(Rect bounds) {
        this.bounds = bounds;
    }

    Rect bounds() {
        return this.bounds;
    }
}
