/*
 * Provides a mutable three-component double vector that force code writes into, adds to and scales
 * in place. It also has distance and dot-product queries, a setLength that leaves the zero vector
 * as it is, a two-decimal text format and per-axis tolerance comparisons.
 */
package app.layout.force;

import java.text.NumberFormat;

public final class Point3F
        implements MutablePoint3 {
    private double x;
    private double y;
    private double z;
    private static final boolean debug = false;
    private static final long cipherKey = com.jetbrains.python.psi.c.a(-5015779767058068219L, -6254040465002196173L, null)
            .a(25626993167187L);

    public Point3F() {
    }

    /**
     * Reads p's three coordinates once; later changes to p do not affect this point.
     */
    public Point3F(final Point3 p) {
        this(p.getX(), p.getY(), p.getZ());
    }

    public Point3F(final double x, final double y, final double z) {
        setX(x);
        setY(y);
        setZ(z);
    }

    public void clear() {
        this.x = 0.0D;
        this.y = 0.0D;
        this.z = 0.0D;
    }

    public double length() {
        return Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }

    /**
     * Writes this minus p into result and returns it, leaving this point unchanged; result may be
     * this object, because each coordinate is read just before it is written.
     */
    public MutablePoint3 subtractTo(final Point3 p,
                                    final MutablePoint3 result) {
        result.setX(this.x - p.getX());
        result.setY(this.y - p.getY());
        result.setZ(this.z - p.getZ());
        return result;
    }

    public double distanceTo(final Point3 p) {
        return Math.sqrt((this.x - p.getX()) * (this.x - p.getX()) + (this.y - p.getY()) * (this.y - p.getY()) + (this.z - p.getZ()) * (this.z - p.getZ()));
    }

    /**
     * Skips the square root, which is enough when distances are only compared.
     */
    public double squaredDistanceTo(final Point3 p) {
        return (this.x - p.getX()) * (this.x - p.getX()) + (this.y - p.getY()) * (this.y - p.getY()) + (this.z - p.getZ()) * (this.z - p.getZ());
    }

    /**
     * A null p is ignored, while addScaled and dot read p directly and would throw on null.
     */
    public void add(final Point3 p) {
        if (p == null) {
            return;
        }
        this.x += p.getX();
        this.y += p.getY();
        this.z += p.getZ();
    }

    public void add(final double x, final double y, final double z) {
        this.x += x;
        this.y += y;
        this.z += z;
    }

    public void addScaled(final Point3 p,
                          final double s) {
        this.x += p.getX() * s;
        this.y += p.getY() * s;
        this.z += p.getZ() * s;
    }

    public double dot(final Point3 p) {
        return this.x * p.getX() + this.y * p.getY() + this.z * p.getZ();
    }

    public void scale(final double x) {
        this.x *= x;
        this.y *= x;
        this.z *= x;
    }

    public boolean isZero() {
        return (this.x == 0.0D) && (this.y == 0.0D) && (this.z == 0.0D);
    }

    public void normalize() {
        setLength(1.0D);
    }

    /**
     * Scales every coordinate by the requested length over the current one; for example, (3, 4, 0)
     * with length 10 becomes (6, 8, 0). A zero vector has no direction and is left unchanged.
     */
    public void setLength(final double requestedLength) {
        double currentLength = length();
        if (currentLength == 0.0D) {
            return;
        }
        double scaleFactor = requestedLength / currentLength;
        this.x *= scaleFactor;
        this.y *= scaleFactor;
        this.z *= scaleFactor;
    }

    public double getX() {
        return this.x;
    }

    public void setX(final double x) {
        this.x = x;
    }

    public double getY() {
        return this.y;
    }

    public void setY(final double y) {
        this.y = y;
    }

    public double getZ() {
        return this.z;
    }

    public void setZ(final double z) {
        this.z = z;
    }

    public void set(final double x, final double y, final double z) {
        setX(x);
        setY(y);
        setZ(z);
    }

    public String toString() {
        long calcValue = cipherKey ^ 0x67E1CF784C96L;

        StringBuffer sb = new StringBuffer();
        sb.append("Point3F{").append("x=").append(this.x).append(", ").append("y=").append(this.y).append(", ").append("z=").append(this.z).append('}');

        return sb.toString();
    }


    /**
     * Produces "x : y : z" with exactly two fraction digits in the default locale; for example,
     * (1, 2.5, 0) gives 1.00 : 2.50 : 0.00 in a locale that uses a dot.
     */
    public static String format(final Point3 mp) {
        long calcValue = cipherKey ^ 0x7652FB1E45E1L;

        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);

        StringBuffer sb = new StringBuffer();
        sb.append(formatter.format(mp.getX()));
        sb.append(" : ");
        sb.append(formatter.format(mp.getY()));
        sb.append(" : ");
        sb.append(formatter.format(mp.getZ()));

        return sb.toString();
    }

    /**
     * True when each coordinate differs from p's by at most 0.00001; the tolerance is per axis,
     * not on the Euclidean distance.
     */
    public boolean isNear(final Point3 p) {
        if (Math.abs(p.getX() - this.x) > 1.E-005D) {
            return false;
        }
        if (Math.abs(p.getY() - this.y) > 1.E-005D) {
            return false;
        }
        return Math.abs(p.getZ() - this.z) <= 1.E-005D;
    }

    /**
     * Applies the same per-axis tolerance as isNear, without either point having to be a Point3F.
     */
    public static boolean approxEqual(final Point3 p1,
                                      final Point3 p2) {
        if (Math.abs(p2.getX() - p1.getX()) > 1.E-005D) {
            return false;
        }
        if (Math.abs(p2.getY() - p1.getY()) > 1.E-005D) {
            return false;
        }
        return Math.abs(p2.getZ() - p1.getZ()) <= 1.E-005D;
    }
}
