/*
 * Grid makes one Entry per cell and adds each node once. Every node joins the node list, so the
 * count includes fixed nodes, while only non-fixed nodes update the running mean and the weight.
 */
package app.layout.force.grid;

import app.layout.force.NodeState;

/**
 * A grid cell that also sums up its nodes: the weight is the number of its nodes that are not
 * fixed, and x, y and z are their mean position.
 */
public class Entry extends Bucket {
   /**
    * Grid passes 4 for every entry.
    */
   private final int limit;
   private int weight;
   private double x;
   private double y;
   private double z;

   Entry(int row, int column, int limit) {
      super(row, column);
      this.limit = limit;
   }

   void add(NodeState state) {
      // The node list counts fixed and non-fixed nodes alike, so count can exceed weight.
      getNodes().add(state.getNode());
      if (!state.isFixed()) {
         // Running mean: with weight 2 and mean x 4, a node at x 10 gives (4*2 + 10) / 3 = 6. A
         // cell holding only fixed nodes keeps weight 0 and mean (0, 0, 0).
         this.x = (this.x * this.weight + state.getX()) / (this.weight + 1);
         this.y = (this.y * this.weight + state.getY()) / (this.weight + 1);
         this.z = (this.z * this.weight + state.getZ()) / (this.weight + 1);
         this.weight++;
      }
   }

   public int getCount() {
      return getNodes().size();
   }

   /**
    * Above this count the entry is too crowded to be taken as one point.
    */
   public int getLimit() {
      return this.limit;
   }

   public int getWeight() {
      return this.weight;
   }

   public double getX() {
      return this.x;
   }

   public double getY() {
      return this.y;
   }

   public double getZ() {
      return this.z;
   }
}
