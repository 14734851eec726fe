/*
 * Builds a spatial index of a layout's node positions in two passes. The first pass finds the
 * bounding box and from it the cell size and grid dimensions. The second drops each node into the
 * Entry under its position. Callers then use cellAt to find a node's cell, getAdjacent for its
 * neighbours and getMembers for every other occupied cell.
 */
package app.layout.force.grid;

import app.layout.force.LayoutData;
import app.layout.force.NodeState;
import graphlib.base.NodeCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Square cells over the positions of a layout's nodes, each an Entry. At most MAX_CELLS cells
 * per side: a wider spread gets larger cells. A shifted grid starts half a cell further up and
 * left, so nodes that a border splits in one grid share a cell in the other.
 */
public class Grid {
   private static final int MAX_CELLS = 32;
   private static final int LIMIT = 4;
   private final Bucket[][] cells;
   private final double left;
   private final double top;
   private final double cellSize;

   public Grid(LayoutData data, double minCellSize, boolean shifted) {
      // Extremes start inverted so the first node sets all four.
      double minX = Double.MAX_VALUE;
      double minY = Double.MAX_VALUE;
      double maxX = -Double.MAX_VALUE;
      double maxY = -Double.MAX_VALUE;
      for (NodeCursor nc = data.getGraph().nodes(); nc.ok(); nc.next()) {
         final NodeState state = data.getNode(nc.node());
         minX = Math.min(minX, state.getX());
         minY = Math.min(minY, state.getY());
         maxX = Math.max(maxX, state.getX());
         maxY = Math.max(maxY, state.getY());
      }
      // No nodes leaves the extremes inverted; the grid then collapses to a single cell at the
      // origin.
      if (minX > maxX) {
         minX = maxX = minY = maxY = 0.0D;
      }
      // Example: a spread of 640 by 200 with minCellSize 5 gives 640 / 32 = 20; a tiny spread
      // falls back to minCellSize.
      final double size = Math.max(minCellSize, Math.max(maxX - minX, maxY - minY) / MAX_CELLS);
      // Half a cell, so borders of the shifted grid run through the middles of the plain grid's
      // cells.
      final double shift = shifted ? size / 2.0D : 0.0D;
      this.left = minX - shift;
      this.top = minY - shift;
      this.cellSize = size;
      // Rows span y and columns span x from the shifted origin; the +1 gives the node at the
      // maximum a cell at its own index.
      this.cells = new Bucket[(int) ((maxY - this.top) / size) + 1][(int) ((maxX - this.left) / size) + 1];
      for (int i = 0; i < this.cells.length; i++) {
         for (int j = 0; j < this.cells[i].length; j++) {
            // Every cell is an Entry, so the casts to Entry in this class always succeed.
            this.cells[i][j] = new Entry(i, j, LIMIT);
         }
      }
      for (NodeCursor nc = data.getGraph().nodes(); nc.ok(); nc.next()) {
         final NodeState state = data.getNode(nc.node());
         ((Entry) cellAt(state.getX(), state.getY())).add(state);
      }
   }

   /**
    * The cell holding the point; points outside the grid get the nearest border cell.
    */
   public Bucket cellAt(double x, double y) {
      // Math.floor before the cast, so points left of or above the grid give a negative index that
      // the clamp turns into 0.
      final int row = Math.max(0, Math.min(this.cells.length - 1, (int) Math.floor((y - this.top) / this.cellSize)));
      final Bucket[] rowCells = this.cells[row];
      return rowCells[Math.max(0, Math.min(rowCells.length - 1, (int) Math.floor((x - this.left) / this.cellSize)))];
   }

   public Bucket[][] getCells() {
      return this.cells;
   }

   /**
    * The up to eight cells around the given one.
    */
   public List getAdjacent(Bucket bucket) {
      final List result = new ArrayList();
      // Bounds clamped at the grid edge, so a corner cell gets three neighbours and an edge cell
      // five.
      for (int i = Math.max(0, bucket.row - 1); i <= Math.min(this.cells.length - 1, bucket.row + 1); i++) {
         for (int j = Math.max(0, bucket.column - 1); j <= Math.min(this.cells[i].length - 1, bucket.column + 1); j++) {
            if (this.cells[i][j] != bucket) {
               result.add(this.cells[i][j]);
            }
         }
      }
      return result;
   }

   /**
    * Every other cell that holds nodes.
    */
   public List getMembers(Bucket bucket) {
      final List result = new ArrayList();
      // Scans every cell, so each call costs the full cell count.
      for (int i = 0; i < this.cells.length; i++) {
         for (int j = 0; j < this.cells[i].length; j++) {
            if (this.cells[i][j] != bucket && !this.cells[i][j].getNodes().isEmpty()) {
               result.add(this.cells[i][j]);
            }
         }
      }
      return result;
   }
}
