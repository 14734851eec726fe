package app.layout.grouping;

import graphlib.base.NodeMap;

import java.util.Comparator;

class NodeIntComparator implements Comparator {
    private final LayoutHost owner;
    private final NodeMap coordinates;

    NodeIntComparator(LayoutHost owner, NodeMap coordinates) {
        this.owner = owner;
        this.coordinates = coordinates;
    }

    // given two nodes, it returns either -1, 1 or 0
    // depending on which int coordinate is bigger
    public int compare(Object o1, Object o2) {
        // Compares instead of subtracting, so values of opposite sign near the int limits cannot
        // overflow into a wrong sign.
        int x1 = this.coordinates.getInt(o1);
        int x2 = this.coordinates.getInt(o2);

        if(x1 < x2) return -1;
        if(x1 > x2) return 1;
        return 0;
    }
}
