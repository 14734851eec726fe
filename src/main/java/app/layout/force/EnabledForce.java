/*
 * Holds an on/off flag for forces, true unless the protected constructor is given false;
 * SegmentForce reads it to choose which way its force points.
 */
package app.layout.force;

public abstract class EnabledForce implements Force {
   protected boolean enabled;

   protected EnabledForce() {
      this.enabled = true;
   }

   protected EnabledForce(boolean enabled) {
      this.enabled = true;
      this.enabled = enabled;
   }

   void enable() {
      this.enabled = true;
   }

   void disable() {
      this.enabled = false;
   }

   boolean isEnabled() {
      return this.enabled;
   }

   boolean isDisabled() {
      return !this.enabled;
   }
}
