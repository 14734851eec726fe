/*
 * Plain grid cell whose row and column are fixed at construction and read by Grid when it gathers
 * neighbours; the node list fills as Grid places nodes.
 */
package app.layout.force.grid;

import graphlib.base.NodeList;

/**
 * One cell of a Grid: its row, its column and the nodes whose positions fall in it.
 */
public class Bucket {
   final int row;
   final int column;
   private final NodeList nodes = new NodeList();

   Bucket(int row, int column) {
      this.row = row;
      this.column = column;
   }

   public NodeList getNodes() {
      return this.nodes;
   }
}
