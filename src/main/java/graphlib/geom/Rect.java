/*
 * Immutable rectangle math used by layouts: point and box containment, overlap, union, and a test
 * of a segment against a box. A box is stored as corner plus size, and its max and center values
 * are computed on each call.
 */
package graphlib.geom;

/**
 * An immutable axis-parallel rectangle given by its upper left corner, width and height.
 */
public final class Rect {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public Rect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getMaxX() {
        return x + width;
    }

    public double getMaxY() {
        return y + height;
    }

    public double getCenterX() {
        return x + width / 2.0D;
    }

    public double getCenterY() {
        return y + height / 2.0D;
    }

    public boolean contains(double px, double py) {
        // The test is closed, so edges count as inside: a 10 by 10 box at the origin contains
        // (10,10).
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    public boolean contains(Rect other) {
        // Also closed, so a rectangle contains itself.
        return other.x >= x && other.y >= y && other.getMaxX() <= getMaxX() && other.getMaxY() <= getMaxY();
    }

    /**
     * True when the two rectangles share interior area.
     */
    public boolean intersects(Rect other) {
        // Comparisons are strict, so (0,0,10,10) and (10,0,5,5), which only touch along a side, do
        // not intersect.
        return other.x < getMaxX() && x < other.getMaxX() && other.y < getMaxY() && y < other.getMaxY();
    }

    /**
     * The smallest rectangle holding both.
     */
    public Rect union(Rect other) {
        final double minX = Math.min(x, other.x);
        final double minY = Math.min(y, other.y);
        // Example: (0,0,10,10) with (5,5,10,2) gives min corner (0,0), width max(10,15)-0 = 15 and
        // height max(10,7)-0 = 10, so (0,0,15,10).
        return new Rect(minX, minY, Math.max(getMaxX(), other.getMaxX()) - minX, Math.max(getMaxY(), other.getMaxY()) - minY);
    }

    /**
     * Whether the segment (sx,sy)-(tx,ty) meets the box with corners (x1,y1) and (x2,y2).
     */
    public static boolean intersectsSegment(double x1, double y1, double x2, double y2,
                                            double sx, double sy, double tx, double ty) {
        // The corners may come in any order and are normalized first.
        final double minX = Math.min(x1, x2);
        final double maxX = Math.max(x1, x2);
        final double minY = Math.min(y1, y2);
        final double maxY = Math.max(y1, y2);
        // Clips the segment's parameter range against each slab of the box.
        double low = 0.0D;
        double high = 1.0D;
        final double[] deltas = {tx - sx, ty - sy};
        final double[] starts = {sx, sy};
        final double[] mins = {minX, minY};
        final double[] maxs = {maxX, maxY};
        for (int i = 0; i < 2; i++) {
            // A segment parallel to this axis meets the box only if its fixed coordinate lies
            // inside the slab.
            if (deltas[i] == 0.0D) {
                if (starts[i] < mins[i] || starts[i] > maxs[i]) {
                    return false;
                }
            } else {
                // These are the t values where the segment crosses the slab's two sides; for x
                // going from 0 to 10 against a slab of 2..4 they are 0.2 and 0.4. With a negative
                // delta they come out swapped, which min and max undo.
                double t1 = (mins[i] - starts[i]) / deltas[i];
                double t2 = (maxs[i] - starts[i]) / deltas[i];
                low = Math.max(low, Math.min(t1, t2));
                high = Math.min(high, Math.max(t1, t2));
                // The ranges of t no longer overlap, so the segment and the box share no point.
                if (low > high) {
                    return false;
                }
            }
        }
        // Touching at a single point counts as meeting, since low may equal high.
        return true;
    }

    public String toString() {
        return "Rect[" + x + ", " + y + ", " + width + ", " + height + "]";
    }
}
