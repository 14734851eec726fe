/*
 * Checks EdgeRouter.applyRouting as a grid fitter: afterwards every column and row is at least its
 * minimum size, stripes follow each other without gaps, and every node lies in its cell less the
 * insets. The helpers build a Grid on the per-test graph and place nodes in cells at given
 * locations, and assertPlaced checks those three rules. When a node subset is registered, only
 * subset nodes are moved, and a graph without a grid is left as it was.
 */
package app.layout.force;

import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeMap;
import graphlib.geom.Rect;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;
import graphlib.layout.force.ForceLayoutKeys;
import graphlib.layout.grid.Grid;
import graphlib.layout.grid.GridLine;
import graphlib.util.DataProviders;
import graphlib.util.Maps;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EdgeRouterTest {
   /**
    * JUnit creates a new instance for every test, so each test gets a fresh graph.
    */
   private final LayoutGraph graph = new LayoutGraph();

   private Grid grid(int columns, int rows, double minSize, double inset) {
      final Grid grid = new Grid(columns, rows);
      // Columns and rows are handled the same way through this pair of arrays.
      final GridLine[][] lines = {grid.getColumns(), grid.getRows()};
      for (int d = 0; d < 2; d++) {
         for (int i = 0; i < lines[d].length; i++) {
            lines[d][i].setMinSize(minSize);
            lines[d][i].setInsets(inset, inset);
         }
      }
      // The grid is registered as a constant provider, so applyRouting finds it under GRID_KEY.
      this.graph.addDataProvider(Grid.GRID_KEY, DataProviders.constant(grid));
      return grid;
   }

   private Node node(Grid grid, int column, int row, double x, double y) {
      final Node node = this.graph.createNode();
      this.graph.setLocation(node, x, y);
      grid.setCell(node, column, row);
      return node;
   }

   // The cell less its insets.
   private static Rect cell(Grid grid, Node node) {
      final GridLine c = grid.getColumn(node);
      final GridLine r = grid.getRow(node);
      // The leading inset is subtracted twice, which matches grid() setting the leading and
      // trailing insets to the same value.
      return new Rect(c.getOrigin() + c.getLeadingInset(), r.getOrigin() + r.getLeadingInset(),
            c.getSize() - 2 * c.getLeadingInset(), r.getSize() - 2 * r.getLeadingInset());
   }

   private void assertPlaced(Grid grid, double minSize) {
      final GridLine[][] lines = {grid.getColumns(), grid.getRows()};
      for (int d = 0; d < 2; d++) {
         for (int i = 0; i < lines[d].length; i++) {
            assertTrue(lines[d][i].getSize() >= minSize);
            if (i > 0) {
               // Each stripe must start where the previous one ends.
               assertEquals(lines[d][i - 1].getOrigin() + lines[d][i - 1].getSize(), lines[d][i].getOrigin(), 1e-9);
            }
         }
      }
      for (NodeCursor nc = this.graph.nodes(); nc.ok(); nc.next()) {
         assertTrue(cell(grid, nc.node()).contains(this.graph.getBounds(nc.node())));
      }
   }

   @Test
   void stripesFitAroundNodesInOrder() {
      final Grid grid = grid(3, 2, 50.0D, 5.0D);
      final Node a = node(grid, 0, 0, 10.0D, 0.0D);
      node(grid, 1, 0, 100.0D, 10.0D);
      node(grid, 2, 1, 200.0D, 120.0D);
      node(grid, 0, 1, 0.0D, 100.0D);
      EdgeRouter.applyRouting(this.graph, false, null, null);
      assertPlaced(grid, 50.0D);
      // The nodes already follow the column and row order, so a keeps its x of 10.
      assertEquals(10.0D, this.graph.getX(a));
   }

   @Test
   void nodesOutOfOrderAreMovedIntoTheirCells() {
      final Grid grid = grid(2, 2, 40.0D, 3.0D);
      // Two nodes share cell (0, 0), and the positions run against the column and row order, so
      // nodes have to be moved.
      node(grid, 0, 0, 300.0D, 300.0D);
      node(grid, 1, 1, 0.0D, 0.0D);
      node(grid, 1, 0, -50.0D, 500.0D);
      node(grid, 0, 0, 280.0D, 250.0D);
      EdgeRouter.applyRouting(this.graph, false, null, null);
      assertPlaced(grid, 40.0D);
      assertEquals(0.0D, grid.getColumns()[0].getOrigin());
   }

   @Test
   void stripesFitAroundNodesAtNegativeCoordinates() {
      final Grid grid = grid(2, 2, 0.0D, 0.0D);
      // A fractional negative corner checks that stripes also fit around nodes left of and above
      // the origin.
      final Node a = node(grid, 0, 0, -30.6D, -30.6D);
      this.graph.setSize(a, 23.0D, 23.0D);
      node(grid, 1, 1, 10.0D, 10.0D);
      EdgeRouter.applyRouting(this.graph, false, null, null);
      assertPlaced(grid, 0.0D);
   }

   @Test
   void graphWithoutGridIsUntouched() {
      final Node a = this.graph.createNode();
      this.graph.setLocation(a, 7.0D, 9.0D);
      // The layouter moves a by 1; a keeping its x of 7 shows that nothing from this call is kept
      // when the graph has no grid.
      EdgeRouter.applyRouting(this.graph, true, new Layouter() {
         public boolean canLayout(LayoutGraph graph) {
            return true;
         }

         public void doLayout(LayoutGraph graph) {
            graph.moveBy(a, 1.0D, 1.0D);
         }
      }, null);
      assertEquals(7.0D, this.graph.getX(a));
   }

   @Test
   void subsetPassMovesOnlySubsetNodesByTheRelocationRules() {
      final Grid grid = grid(2, 1, 0.0D, 0.0D);
      final Node a = node(grid, 0, 0, 0.0D, 0.0D);
      final Node b = node(grid, 1, 0, 100.0D, 0.0D);
      final Node c = node(grid, 0, 0, 300.0D, 0.0D);
      final Node d = node(grid, 1, 0, -500.0D, 0.0D);
      this.graph.setSize(d, 300.0D, 30.0D);
      final NodeMap subset = Maps.createNodeMap();
      subset.setBool(c, true);
      subset.setBool(d, true);
      // Only c and d are in the subset, so a and b keep their positions.
      this.graph.addDataProvider(ForceLayoutKeys.NODE_SUBSET, subset);
      EdgeRouter.applyRouting(this.graph, true, null, null);
      assertEquals(0.0D, this.graph.getX(a));
      assertEquals(100.0D, this.graph.getX(b));
      // c pokes out on the right and is shifted to touch it; d is wider than its cell and centered.
      final GridLine right = grid.getColumns()[1];
      assertEquals(right.getOrigin(), this.graph.getBounds(c).getMaxX());
      assertEquals(right.getOrigin() + right.getSize() / 2.0D, this.graph.getCenterX(d));
   }
}
