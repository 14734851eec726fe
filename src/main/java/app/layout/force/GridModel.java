/*
 * Reads the graph's partition grid once, wraps its columns and rows as Stripe objects, and makes a
 * GridCell for every column-row pair. Construction fills two maps: boundCells, for nodes that have
 * a cell themselves or through an ancestor group, and spans, for the cells each node covers. Later
 * queries compare stripe positions and node boxes without reading the grid again. getCell falls
 * back to the cell under a node's center.
 */
package app.layout.force;

import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Rect;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grid.Grid;
import graphlib.layout.grid.GridColumn;
import graphlib.layout.grid.GridRow;
import graphlib.layout.grouping.Grouping;

import java.util.HashMap;
import java.util.Map;

/**
 * The partition grid of a graph: its columns and rows as stripes and the cell of each node. A node
 * without a cell of its own is bound to the cell of its nearest enclosing group node that has one;
 * a node bound to none counts in the cell its center lies in.
 */
class GridModel {
   final Stripe[] columns;
   final Stripe[] rows;
   private final LayoutGraph graph;
   /**
    * Indexed [column][row], matching the grid's column and row indices.
    */
   private final GridCell[][] cells;
   /**
    * Maps a node to the GridCell it is bound to; a node with no cell anywhere up its group chain
    * is absent.
    */
   private final Map boundCells = new HashMap();
   /**
    * Maps a node to its CellSpan; only nodes that receive at least one cell get an entry.
    */
   private final Map spans = new HashMap();

   GridModel(LayoutGraph graph, Grouping grouping) {
      this.graph = graph;
      final Grid grid = Grid.fromGraph(graph);
      final GridColumn[] gridColumns = grid.getColumns();
      final GridRow[] gridRows = grid.getRows();
      this.columns = new Stripe[gridColumns.length];
      this.rows = new Stripe[gridRows.length];
      this.cells = new GridCell[gridColumns.length][gridRows.length];
      for (int j = 0; j < gridRows.length; j++) {
         this.rows[j] = new Stripe(gridRows[j]);
      }
      for (int i = 0; i < gridColumns.length; i++) {
         this.columns[i] = new Stripe(gridColumns[i]);
         for (int j = 0; j < gridRows.length; j++) {
            this.cells[i][j] = new GridCell(gridColumns[i], gridRows[j]);
         }
      }
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
         Node owner = nc.node();
         // Climbs the group chain until it finds a node with a column; reaching the top without
         // one leaves the node unbound.
         while (owner != null && grid.getColumn(owner) == null) {
            owner = grouping.getParent(owner);
         }
         if (owner != null) {
            this.boundCells.put(nc.node(), this.cells[grid.getColumn(owner).getIndex()][grid.getRow(owner).getIndex()]);
         }
      }
      // A bound node spans its cell; a group node bound to none spans the cells of its members.
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
         final GridCell cell = (GridCell) this.boundCells.get(nc.node());
         if (cell != null) {
            this.span(nc.node(), grouping).getCells().add(cell);
            // Example: an unbound group G holding A in cell (0,0) and B in cell (1,0) spans both
            // cells. The climb stops at the first bound ancestor, whose own cell already covers
            // the member.
            for (Node group = grouping.getParent(nc.node()); group != null && !this.boundCells.containsKey(group); group = grouping.getParent(group)) {
               this.span(group, grouping).getCells().add(cell);
            }
         }
      }
   }

   private CellSpan span(Node node, Grouping grouping) {
      CellSpan span = (CellSpan) this.spans.get(node);
      if (span == null) {
         // The group flag is fixed when the span is first made.
         span = new CellSpan(grouping.isGroupNode(node));
         this.spans.put(node, span);
      }
      return span;
   }

   public Stripe[] getColumns() {
      return this.columns;
   }

   public Stripe[] getRows() {
      return this.rows;
   }

   /**
    * True when no node is bound to a cell, so there is nothing to fit.
    */
   public boolean isTrivial() {
      return this.boundCells.isEmpty();
   }

   public boolean columnsResolved(boolean fixedSizes) {
      return this.resolved(this.columns, true, fixedSizes);
   }

   public boolean rowsResolved(boolean fixedSizes) {
      return this.resolved(this.rows, false, fixedSizes);
   }

   /**
    * Resolved stripes already abut, each holds the boxes of its nodes within its insets, and with
    * fixed sizes none is below its minimum size.
    */
   private boolean resolved(Stripe[] stripes, boolean horizontal, boolean fixedSizes) {
      // Positions are compared exactly, so a stripe starting at 100.0001 after one ending at 100
      // fails.
      for (int i = 0; i < stripes.length; i++) {
         if (i > 0 && stripes[i].getPosition() != stripes[i - 1].getPosition() + stripes[i - 1].getSize()
               || fixedSizes && stripes[i].getSize() < stripes[i].getMinSize()) {
            return false;
         }
      }
      for (NodeCursor nc = this.graph.nodes(); nc.ok(); nc.next()) {
         // Unbound nodes are checked against the cell under their center.
         final GridCell cell = this.getCell(nc.node());
         final Stripe stripe = horizontal ? stripes[cell.getColumn().getIndex()] : stripes[cell.getRow().getIndex()];
         final Rect box = this.graph.getBounds(nc.node());
         final double low = horizontal ? box.getX() : box.getY();
         final double high = horizontal ? box.getMaxX() : box.getMaxY();
         // Example: a stripe at 100 with size 80 and insets of 5 and 5 requires the node's box to
         // lie within 105 to 175.
         if (low < stripe.getPosition() + stripe.getLeadingInset() || high > stripe.getPosition() + stripe.getSize() - stripe.getTrailingInset()) {
            return false;
         }
      }
      return true;
   }

   /**
    * Needs at least one column and one row. The result runs from the first stripe's start to the
    * last stripe's end.
    */
   public Rect getBounds() {
      final Stripe lastColumn = this.columns[this.columns.length - 1];
      final Stripe lastRow = this.rows[this.rows.length - 1];
      return new Rect(this.columns[0].getPosition(), this.rows[0].getPosition(),
            lastColumn.getPosition() + lastColumn.getSize() - this.columns[0].getPosition(),
            lastRow.getPosition() + lastRow.getSize() - this.rows[0].getPosition());
   }

   /**
    * Bounds of the cell the node is bound to, or null when it is bound to none.
    */
   public Rect getCellBounds(Node node) {
      final GridCell cell = (GridCell) this.boundCells.get(node);
      return cell == null ? null : cell.getBounds();
   }

   public GridCell getCell(Node node) {
      final GridCell cell = (GridCell) this.boundCells.get(node);
      return cell != null ? cell : this.cells[indexAt(this.columns, this.graph.getCenterX(node))][indexAt(this.rows, this.graph.getCenterY(node))];
   }

   // The last stripe starting at or before the value, or the first one.
   private static int indexAt(Stripe[] stripes, double value) {
      // Example: with stripes at 0, 100 and 250, the value 120 gives index 1 and 300 gives 2; a
      // value below 0 still gives 0.
      int i = stripes.length - 1;
      while (i > 0 && stripes[i].getPosition() > value) {
         i--;
      }
      return i;
   }

   /**
    * The cells the node spans, or null when it spans none.
    */
   public CellSpan getSpan(Node node) {
      return (CellSpan) this.spans.get(node);
   }

   /**
    * The gap kept at the border between column index and the next: the insets on both sides.
    */
   public double getColumnSpacing(int index) {
      return spacing(this.columns, index);
   }

   public double getRowSpacing(int index) {
      return spacing(this.rows, index);
   }

   /**
    * Example: a trailing inset of 5 and a leading inset of 3 give 8. The index must be below the
    * last stripe's index.
    */
   private static double spacing(Stripe[] stripes, int index) {
      return stripes[index].getTrailingInset() + stripes[index + 1].getLeadingInset();
   }
}
