/*
 * Edge.collect and collectTarget push bends into the pending list; flush then writes one
 * coordinate into all of them and clears the list, so one Collector can gather and place several
 * batches in turn. The placements and the center are fixed at construction and read on every
 * flush.
 */
package app.layout.grouping;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the bends that are to share one coordinate inside a group's center.
 */
class Collector {
    private final Vector2 center;
    private final List placements;   // Placement
    private final List pending = new ArrayList();   // Bend

    Collector(Vector2 center, List placements) {
        this.center = center;
        this.placements = placements;
    }

    List pending() {
        return this.pending;
    }

    /**
     * Puts every pending bend at the mean of the placements' midpoints, kept inside the center,
     * and empties the pending list.
     */
    void flush() {
        double sum = 0.0D;
        for (Object placement : this.placements) {
            Vector2 range = ((Placement)placement).center();
            sum += (range.low() + range.high()) / 2.0D;
        }
        // Example: placement ranges [0, 10] and [20, 40] have midpoints 5 and 30, mean 17.5; a
        // center of [0, 15] clamps it to 15.
        double position = Math.max(this.center.low(), Math.min(this.center.high(), sum / this.placements.size()));
        // Every pending entry is cast and written, so a null entry raises NullPointerException
        // here.
        for (Object bend : this.pending) {
            ((Bend)bend).position = position;
        }
        this.pending.clear();
    }
}
