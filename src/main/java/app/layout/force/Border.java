package app.layout.force;

import graphlib.base.ObjectList;

/**
 * A border between two stripes of the grid, with the nodes whose boxes start at it and those whose
 * boxes end at it.
 */
abstract class Border {
   private final ObjectList starts = new ObjectList();
   private final ObjectList ends = new ObjectList();

   public void addStart(NodeState node) {
      this.starts.add(node);
   }

   public void addEnd(NodeState node) {
      this.ends.add(node);
   }

   public ObjectList getStarts() {
      return this.starts;
   }

   public ObjectList getEnds() {
      return this.ends;
   }
}
