/*
 * Extends Point3 with setters and in-place arithmetic, so forces can accumulate their results into
 * one object and change it directly.
 */
package app.layout.force;

/**
 * A point or vector in three dimensions that the forces write their results into.
 */
public interface MutablePoint3 extends Point3 {
   void setX(double x);

   void setY(double y);

   void setZ(double z);

   void set(double x, double y, double z);

   void clear();

   void add(Point3 p);

   void add(double x, double y, double z);

   void scale(double factor);

   void normalize();

   double length();
}
