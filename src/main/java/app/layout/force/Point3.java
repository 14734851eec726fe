/*
 * Read-only coordinate access shared by positions and vectors.
 */
package app.layout.force;

/**
 * A read-only point or vector in three dimensions.
 */
public interface Point3 {
   double getX();

   double getY();

   double getZ();
}
