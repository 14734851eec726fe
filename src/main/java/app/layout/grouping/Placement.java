/*
 * An immutable record of one node at one level: the partition, the range and the leaf flag are set
 * once by the constructor and only read afterwards.
 */
package app.layout.grouping;

/**
 * A node's place at one level: its partition, its range (center) and whether the level is a leaf
 * for it. As a Bend it takes the coordinate its group settles on.
 */
class Placement extends Bend {
    private final Partition partition;
    private final Vector2 center;
    private final boolean leaf;

    Placement(Partition partition, Vector2 center, boolean leaf) {
        this.partition = partition;
        this.center = center;
        this.leaf = leaf;
    }

    Partition partition() {
        return this.partition;
    }

    Vector2 center() {
        return this.center;
    }

    boolean isLeaf() {
        return this.leaf;
    }

    /**
     * Adds this placement itself to whatever the collector's pending() returns.
     */
    void collect(Collector collector) {
        collector.pending().add(this);
    }
}
