/*
 * Records the bends of one route at its source and target levels, with the level numbers that tell
 * which builder's level each bend belongs to. collect and collectTarget let a Collector gather the
 * matching bend so it is placed with the others sharing that level.
 */
package app.layout.grouping;

/**
 * A route's bends at the level where it leaves its source node and the level where it reaches
 * its target node; either bend may be missing.
 */
class Edge {
    private final Bend bend;
    private final int sourceLevel;
    private final Bend targetBend;
    private final int targetLevel;

    Edge(Bend bend, int sourceLevel, Bend targetBend, int targetLevel) {
        this.bend = bend;
        this.sourceLevel = sourceLevel;
        this.targetBend = targetBend;
        this.targetLevel = targetLevel;
    }

    Bend bend() {
        return this.bend;
    }

    int sourceLevel() {
        return this.sourceLevel;
    }

    Bend targetBend() {
        return this.targetBend;
    }

    int targetLevel() {
        return this.targetLevel;
    }

    void collect(Collector collector) {
        // Adds the source bend without checking it, so call this only when the source bend exists;
        // flush fails on a null entry.
        collector.pending().add(this.bend);
    }

    void collectTarget(Collector collector) {
        // Adds the target bend without checking it, so the same precondition holds for the target
        // bend.
        collector.pending().add(this.targetBend);
    }
}
