package app.layout.grouping;

/**
 * A range [x, y] of coordinates at one level, such as the room a node or a group has there.
 */
final class Vector2 {
    private final double x;
    private final double y;

    Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    double x() {
        return x;
    }

    double y() {
        return y;
    }

    // holds all of other and reaches further on at least one side
    boolean dominates(Vector2 other) {
        return x <= other.x && other.y <= y && (x < other.x || other.y < y);
    }

    // lies wholly within other
    boolean overlaps(Vector2 other) {
        return other.x <= x && y <= other.y;
    }

    // the two ranges share a stretch longer than eps
    boolean nearlyEquals(Vector2 other, double eps) {
        return Math.min(y, other.y) - Math.max(x, other.x) > eps;
    }

    static Vector2 intersect(Vector2 first, Vector2 second) {
        return new Vector2(Math.max(first.x, second.x), Math.min(first.y, second.y));
    }

    public boolean equals(Object o) {
        return o instanceof Vector2 && ((Vector2)o).x == x && ((Vector2)o).y == y;
    }

    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }
}
