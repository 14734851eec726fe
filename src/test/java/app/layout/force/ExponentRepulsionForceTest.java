/*
 * Checks that nodes stay inside their grid cells, both for the exponent repulsion force alone and
 * for a whole grip layout. The constructor builds the shared fixture: a 2 by 2 grid whose second
 * column and second row start at 150 with size 150, published under Grid.GRID_KEY, and eight nodes
 * spread over the cells by index and joined into a tree. The first test feeds hand-made node
 * states straight to the force, and the second lays out the whole graph and reads back the
 * centres.
 */
package app.layout.force;

import app.engine.organic.GripLayouter;
import graphlib.base.Node;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grid.Grid;
import graphlib.layout.grid.GridLine;
import graphlib.layout.grouping.Grouping;
import graphlib.util.DataProviders;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ExponentRepulsionForceTest {
   private final LayoutGraph graph = new LayoutGraph();
   private final Grid grid = new Grid(2, 2);
   private final Node[] nodes = new Node[8];

   // Inner borders at 150; node i is in column i % 2 and row i / 2 % 2.
   ExponentRepulsionForceTest() {
      final GridLine[] lines = {this.grid.getColumns()[1], this.grid.getRows()[1]};
      for (int i = 0; i < 2; i++) {
         lines[i].setOrigin(150.0D);
         lines[i].setSize(150.0D);
      }
      this.graph.addDataProvider(Grid.GRID_KEY, DataProviders.constant(this.grid));
      for (int i = 0; i < this.nodes.length; i++) {
         this.nodes[i] = this.graph.createNode();
         // Example: node 5 gets column 1 and row 2 % 2 = 0, and node 6 gets column 0 and row 3 % 2
         // = 1.
         this.grid.setCell(this.nodes[i], i % 2, i / 2 % 2);
         if (i > 0) {
            // The parent is i / 3, so node 0 links to 1 and 2, node 1 to 3, 4 and 5, and node 2 to
            // 6 and 7.
            this.graph.createEdge(this.nodes[i / 3], this.nodes[i]);
         }
      }
   }

   @Test
   void pushesANodeBackAcrossACrossedBorder() {
      final ExponentRepulsionForce force = new ExponentRepulsionForce(new GridModel(this.graph, new Grouping(this.graph)));
      final double[] x = new double[2];
      for (int i = 0; i < 2; i++) {
         // Node 0 has crossed its column's end border, node 1 its column's start border.
         final NodeState state = new NodeState(this.nodes[i], 200.0D - 100.0D * i, 0.0D, 15.0D, 20.0D, true);
         state.setHorizontal(true);
         x[i] = force.computeForce(state, null, new Point3F()).getX();
      }
      // Both results must exceed 1000 in size and point back: negative for node 0 at x 200, whose
      // column ends at 150, and positive for node 1 at x 100, whose column starts at 150.
      assertTrue(x[0] < -1000.0D && x[1] > 1000.0D);
   }

   @Test
   void gripKeepsNodesInsideTheirCells() {
      final GripLayouter layouter = new GripLayouter();
      layouter.setDeterministic(true);
      layouter.doLayout(this.graph);
      for (int i = 0; i < this.nodes.length; i++) {
         final double x = this.graph.getCenterX(this.nodes[i]);
         final double y = this.graph.getCenterY(this.nodes[i]);
         // A centre must lie left of 150 exactly when its column is even, and below 150 in y
         // exactly when its row index is 0.
         assertTrue(x < 150.0D == (i % 2 == 0) && y < 150.0D == (i / 2 % 2 == 0));
         assertTrue(x > 0.0D && x < 300.0D && y > 0.0D && y < 300.0D);
      }
   }
}
