/*
 * Keeps the two most recent directions passed to update, the cosine between them, and the cosine
 * from the update before. Each update shifts current into previous, copies the new vector's
 * components in and then recomputes the cosine, so the caller's point object is not kept.
 */
package app.layout.force;

class DirectionTracker {
   private MutablePoint3 current = new Point3F();
   private MutablePoint3 previous = new Point3F();
   private double currentAngle;
   private double previousAngle;

   public double getPreviousAngle() {
      return this.previousAngle;
   }

   public Point3 getPrevious() {
      return this.previous;
   }

   public void update(Point3 direction) {
      this.previous.setX(this.current.getX());
      this.previous.setY(this.current.getY());
      this.previous.setZ(this.current.getZ());
      this.current.setX(direction.getX());
      this.current.setY(direction.getY());
      this.current.setZ(direction.getZ());
      this.computeAngle();
   }

   // Stores the cosine of the angle between the current and the previous direction.
   private void computeAngle() {
      // This is shifted before recomputing, so after two updates previousAngle holds the cosine
      // from the first update, which is 0 because previous started as the zero vector.
      this.previousAngle = this.currentAngle;
      double currentLength = this.current.length();
      double previousLength = this.previous.length();
      // A zero-length vector gives 0 instead of dividing by zero. For example, (1,0,0) after
      // (2,0,0) gives 1, and (1,0,0) after (0,3,0) gives 0.
      if (currentLength != 0.0D && previousLength != 0.0D) {
         this.currentAngle = (this.current.getX() * this.previous.getX() + this.current.getY() * this.previous.getY() + this.current.getZ() * this.previous.getZ()) / (currentLength * previousLength);
      } else {
         this.currentAngle = 0.0D;
      }

   }

   public Point3 getCurrent() {
      return this.current;
   }

   public double getCurrentAngle() {
      return this.currentAngle;
   }

   public double getAngleDelta() {
      return this.previousAngle;
   }
}
