/*
 * Sorts nodes through Collections.sort, which is stable, so nodes with equal coordinates keep
 * their prior relative order.
 */
package app.layout.grouping;

import graphlib.base.NodeMap;

import java.util.Collections;
import java.util.List;

/**
 * Puts nodes in order for a layout.
 */
class LayoutHost {
    // sorts the nodes in place by the int coordinate held for each, smallest first
    void order(List nodes, NodeMap coordinates) {
        Collections.sort(nodes, new NodeIntComparator(this, coordinates));
    }
}
