/*
 * Checks how BorderGrid builds border objects for the lines of a grid used by force layout, and
 * how it clamps node positions to them. There is one border more than there are lines, so a
 * 6-column grid gives x borders 0 to 6. A node's box is the pair of borders around the cells it
 * occupies, or around its members' cells for a group without a cell of its own.
 */
package app.layout.force;

import graphlib.base.Node;
import graphlib.base.NodeMap;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grid.Grid;
import graphlib.layout.grouping.Grouping;
import graphlib.util.DataProviders;
import graphlib.util.Maps;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BoundaryBoxTest {
   @Test
   void boxSpansTheBordersOfItsCells() {
      final LayoutGraph graph = new LayoutGraph();
      final Grid grid = new Grid(6, 2);
      graph.addDataProvider(Grid.GRID_KEY, DataProviders.constant(grid));
      final NodeMap groups = Maps.createNodeMap();
      final NodeMap parents = Maps.createNodeMap();
      graph.addDataProvider(Grouping.GROUP_KEY, groups);
      graph.addDataProvider(Grouping.PARENT_KEY, parents);
      // A group without a cell of its own spans its members' cells in layers 2 to 4.
      final Node group = graph.createNode();
      groups.setBool(group, true);
      graph.setSize(group, 300.0D, 400.0D);
      // The members sit in columns 2, 4 and 3 and in rows 0 and 1, so the box runs from the border
      // before column 2 to the one after column 4, xs[2] to xs[5], and from ys[0] to ys[2].
      final int[][] cells = {{2, 0}, {4, 1}, {3, 0}};
      for (int i = 0; i < cells.length; i++) {
         final Node member = graph.createNode();
         parents.set(member, group);
         grid.setCell(member, cells[i][0], cells[i][1]);
      }
      final Node free = graph.createNode();
      final LayoutData data = new LayoutData(graph, 50.0D, true);
      final BorderGrid borders = new BorderGrid(new GridModel(graph, new Grouping(graph)), data);
      final NodeState state = data.getNode(group);
      final BoundaryBox box = borders.getBox(state);
      final XBorder[] xs = BorderGrid.xBorders(borders);
      assertTrue(xs[2] == box.getStartX() && xs[5] == box.getEndX());
      final YBorder[] ys = BorderGrid.yBorders(borders);
      assertTrue(ys[0] == box.getStartY() && ys[2] == box.getEndY());
      // The box's start x border lists the group among its upper bounds, and its end y border
      // lists it among its lower bounds.
      assertTrue(box.getStartX().getUpperBounds().contains(state) && box.getEndY().getLowerBounds().contains(state));
      // A node without cells spans the whole grid; the group's radius is left out of the maximum.
      assertSame(xs[6], borders.getBox(data.getNode(free)).getEndX());
      // 15√2 is half the diagonal of a 30 by 30 square; the group's 300 by 400 size would give 250
      // if it counted.
      assertEquals(Math.sqrt(2.0D) * 15.0D, BorderGrid.maxRadius(borders), 1e-9);
   }

   @Test
   void borderKeepsTheNodesOnItsSides() {
      final LayoutGraph graph = new LayoutGraph();
      final Grid grid = new Grid(2, 1);
      // Column 1 spans 100 to 200, so the border between the two columns lies at 100.
      grid.getColumns()[1].setOrigin(100.0D);
      grid.getColumns()[1].setSize(100.0D);
      graph.addDataProvider(Grid.GRID_KEY, DataProviders.constant(grid));
      final Node left = graph.createNode();
      final Node right = graph.createNode();
      grid.setCell(left, 0, 0);
      grid.setCell(right, 1, 0);
      final LayoutData data = new LayoutData(graph, 50.0D, true);
      final BorderGrid borders = new BorderGrid(new GridModel(graph, new Grouping(graph)), data);
      final NodeState a = data.getNode(left);
      final NodeState b = data.getNode(right);
      a.getPosition().setX(110.0D);
      b.getPosition().setX(150.0D);
      // The border at 100 puts the left node, which reaches past it, back before it and leaves
      // the right one.
      borders.apply(a);
      borders.apply(b);
      // The left node ends with its reach touching 100 from below: its x is 100 less its radius.
      assertEquals(100.0D - a.getRadius(), a.getX(), 1e-9);
      assertEquals(150.0D, b.getX(), 1e-9);
   }
}
