/*
 * Abstract bound on one layout value. Subclasses supply how the value is read and written, its
 * weight and delta, and the forward and backward steps on a node state. This base holds the owning
 * group, an index, the allowed range and two lists of bounds.
 */
package app.layout.force;

import graphlib.base.ObjectList;

abstract class Constraint {
   protected final ConstraintGroup owner;
   protected final ObjectList lowerBounds;
   protected final ObjectList upperBounds;
   protected int index;
   protected double minValue;
   protected double maxValue;

   Constraint(ConstraintGroup owner, int index) {
      this.owner = owner;
      this.index = index;
      this.minValue = -Double.MAX_VALUE;
      this.lowerBounds = new ObjectList();
      this.maxValue = Double.MAX_VALUE;
      this.upperBounds = new ObjectList();
   }

   public int getIndex() {
      return this.index;
   }

   public boolean isSatisfied() {
      double value = this.currentValue();
      return value >= this.minValue && value <= this.maxValue;
   }

   public ConstraintGroup getOwner() {
      return this.owner;
   }

   /**
    * Clamps into [minValue, maxValue], so with a range of 0 to 10, 12 gives 10 and -3 gives 0. The
    * default ±Double.MAX_VALUE range returns any finite value as it is.
    */
   public double clampedValue() {
      double value = this.currentValue();
      return value < this.minValue ? this.minValue : (value > this.maxValue ? this.maxValue : value);
   }

   public abstract double currentValue();

   public abstract void setValue(double value);

   public abstract double getWeight();

   public abstract double getDelta();

   public ObjectList getLowerBounds() {
      return this.lowerBounds;
   }

   public ObjectList getUpperBounds() {
      return this.upperBounds;
   }

   public abstract void applyForward(NodeState state);

   public abstract void applyBackward(NodeState state);
}
