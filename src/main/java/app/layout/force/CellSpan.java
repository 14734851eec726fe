/*
 * Collects the grid cells a node covers, which GridModel adds after construction. It also records
 * whether the node was a group node when the span was made.
 */
package app.layout.force;

import graphlib.base.ObjectList;

/**
 * The cells a node covers: its own cell, or for a group node without one the cells of the nodes
 * inside it.
 */
final class CellSpan {
   private final ObjectList cells = new ObjectList();
   private final boolean group;

   CellSpan(boolean group) {
      this.group = group;
   }

   public ObjectList getCells() {
      return this.cells;
   }

   public boolean isGroup() {
      return this.group;
   }
}
