/*
 * Wraps a GridLine and forwards every read and write to it, so changing a Stripe's position or
 * size changes the grid line itself; the stripe keeps no state of its own.
 */
package app.layout.force;

import graphlib.layout.grid.GridLine;

/**
 * A column or row of the partition grid as the fitting sees it: a position and a size along its
 * axis, read from and written to the grid's line.
 */
class Stripe {
   private final GridLine line;

   Stripe(GridLine line) {
      this.line = line;
   }

   public double getPosition() {
      return this.line.getOrigin();
   }

   public void setPosition(double position) {
      this.line.setOrigin(position);
   }

   public double getSize() {
      return this.line.getSize();
   }

   public void setSize(double size) {
      this.line.setSize(size);
   }

   /**
    * The minimum size and both insets are read-only through a Stripe.
    */
   public double getMinSize() {
      return this.line.getMinSize();
   }

   public double getLeadingInset() {
      return this.line.getLeadingInset();
   }

   public double getTrailingInset() {
      return this.line.getTrailingInset();
   }
}
