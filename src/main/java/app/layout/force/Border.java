/*
 * Tracks one movable coordinate between grid stripes; a subclass picks the axis on which a node is
 * read and moved. Nodes register as upper bounds with addStart and as lower bounds with addEnd.
 * applyForward pushes a registered node to its side of the current value. applyBackward narrows
 * the inherited minValue and maxValue from the nodes' extents, and getDelta measures against that
 * range.
 */
package app.layout.force;

/**
 * A border between two stripes of the grid: a value bounded by the nodes on its two sides. The
 * nodes whose boxes end at it are its lower bounds, those whose boxes start at it its upper bounds.
 */
abstract class Border extends Constraint {
   private double value;

   Border(BorderGrid owner, int index, double value) {
      super(owner, index);
      this.value = value;
   }

   abstract double coordinate(NodeState node);

   abstract void moveTo(NodeState node, double coordinate);

   public void addStart(NodeState node) {
      this.upperBounds.add(node);
   }

   public void addEnd(NodeState node) {
      this.lowerBounds.add(node);
   }

   public double currentValue() {
      return this.value;
   }

   public void setValue(double value) {
      this.value = value;
   }

   /**
    * The number of nodes bound to this border.
    */
   public double getWeight() {
      // A node registered both as a start and as an end counts twice.
      return this.lowerBounds.size() + this.upperBounds.size();
   }

   /**
    * How far the border must move to lie between its bounds.
    */
   public double getDelta() {
      return this.clampedValue() - this.value;
   }

   /**
    * The border moves the node to its side: a node starting here ends wholly after the border, one
    * ending here wholly before it.
    */
   public void applyForward(NodeState node) {
      if (this.upperBounds.contains(node)) {
         this.keepAfter(node);
      }
      if (this.lowerBounds.contains(node)) {
         this.keepBefore(node);
      }
   }

   // Moves a node starting here wholly after the border.
   void keepAfter(NodeState node) {
      // Example: with the value at 100, a node at 95 with radius 10 starts at 85, so it is moved
      // to 110.
      if (this.coordinate(node) - node.getRadius() < this.value) {
         this.moveTo(node, this.value + node.getRadius());
      }
   }

   // Moves a node ending here wholly before the border.
   void keepBefore(NodeState node) {
      // Example: with the value at 100, a node at 95 with radius 10 ends at 105, so it is moved to
      // 90.
      if (this.coordinate(node) + node.getRadius() > this.value) {
         this.moveTo(node, this.value - node.getRadius());
      }
   }

   /**
    * The node narrows the range of the border: a node ending here raises its minimum, one starting
    * here lowers its maximum.
    */
   public void applyBackward(NodeState node) {
      if (this.lowerBounds.contains(node)) {
         // Example: a node at 40 with radius 10 that ends here lifts minValue to at least 50.
         this.minValue = Math.max(this.minValue, this.coordinate(node) + node.getRadius());
      }
      if (this.upperBounds.contains(node)) {
         this.maxValue = Math.min(this.maxValue, this.coordinate(node) - node.getRadius());
      }
   }
}
