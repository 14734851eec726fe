/*
 * Both ends are fixed at construction; equals and hashCode use both ends exactly, so two ranges
 * match only with identical bounds.
 */
package app.layout.grouping;

/**
 * A range [low, high] of coordinates at one level, such as the room a node or a group has there.
 */
final class Vector2 {
    private final double low;
    private final double high;

    Vector2(double low, double high) {
        this.low = low;
        this.high = high;
    }

    double low() {
        return low;
    }

    double high() {
        return high;
    }

    // holds all of other and reaches further on at least one side
    boolean dominates(Vector2 other) {
        // Strict containment: [0, 10] against [2, 10] gives true because the left end reaches
        // further, while equal ranges give false.
        return low <= other.low && other.high <= high && (low < other.low || other.high < high);
    }

    // lies wholly within other
    boolean overlaps(Vector2 other) {
        return other.low <= low && high <= other.high;
    }

    // the two ranges share a stretch longer than eps
    boolean nearlyEquals(Vector2 other, double eps) {
        // For [0, 4] and [3, 8] the shared stretch is 4 - 3 = 1, so the result is true for any eps
        // below 1; disjoint ranges give a negative length.
        return Math.min(high, other.high) - Math.max(low, other.low) > eps;
    }

    static Vector2 intersect(Vector2 first, Vector2 second) {
        // Disjoint ranges yield low above high, e.g. [0, 1] and [3, 4] give [3, 1].
        return new Vector2(Math.max(first.low, second.low), Math.min(first.high, second.high));
    }

    public boolean equals(Object o) {
        return o instanceof Vector2 && ((Vector2)o).low == low && ((Vector2)o).high == high;
    }

    public int hashCode() {
        return Double.hashCode(low) * 31 + Double.hashCode(high);
    }
}
