/*
 * Pairs a partition-grid column with a row. getBounds reads their origins and sizes each time it
 * is called rather than storing a rectangle.
 */
package app.layout.force;

import graphlib.geom.Rect;
import graphlib.layout.grid.GridColumn;
import graphlib.layout.grid.GridRow;

/**
 * The cell where one column and one row of the partition grid cross.
 */
final class GridCell {
   private final GridColumn column;
   private final GridRow row;

   GridCell(GridColumn column, GridRow row) {
      this.column = column;
      this.row = row;
   }

   public GridColumn getColumn() {
      return this.column;
   }

   public GridRow getRow() {
      return this.row;
   }

   public Rect getBounds() {
      return new Rect(this.column.getOrigin(), this.row.getOrigin(), this.column.getWidth(), this.row.getHeight());
   }
}
