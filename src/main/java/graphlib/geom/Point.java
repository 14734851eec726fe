/*
 * Immutable plane point with public coordinates and Euclidean distance.
 */
package graphlib.geom;

/**
 * An immutable point in the plane.
 */
public final class Point {
    public final double x;
    public final double y;

    public Point() {
        this(0.0D, 0.0D);
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double distanceTo(double px, double py) {
        // For (0,0) and (3,4) the squares sum to 25, giving a distance of 5.
        return Math.sqrt((x - px) * (x - px) + (y - py) * (y - py));
    }

    public double distanceTo(Point p) {
        return distanceTo(p.x, p.y);
    }
}
