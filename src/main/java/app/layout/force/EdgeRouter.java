/*
 * Fits nodes into the cells of a grid attached to a layout graph. For each axis,
 * solveChannelLevels turns the stripes (columns or rows) and the extents of the nodes in them into
 * a network of borders, pins and slack edges. It solves this with FlowSolver and reads stripe
 * positions and sizes from the node potentials; tryRouteCandidates runs it for columns and then
 * rows. applyRouting first tries all nodes with fixed sizes, then a node subset, and relocateNodes
 * clamps nodes into their cells. Otherwise buildCellClusters and assignStripePositions size the
 * stripes from cell clusters and centre each cluster in its cell.
 */
package app.layout.force;

import graphlib.algo.FlowSolver;
import graphlib.algo.GraphTests;
import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.EdgeMap;
import graphlib.base.Graph;
import graphlib.base.ListCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeMap;
import graphlib.base.ObjectList;
import graphlib.geom.Point;
import graphlib.geom.Rect;
import graphlib.geom.Size;
import graphlib.layout.LayoutGraph;
import graphlib.layout.LayoutUtil;
import graphlib.layout.Layouter;
import graphlib.layout.force.ForceLayoutKeys;
import graphlib.layout.grid.Grid;
import graphlib.layout.grid.GridColumn;
import graphlib.layout.grid.GridRow;
import graphlib.layout.grouping.Grouping;
import graphlib.layout.grouping.LayouterAdapter;
import graphlib.util.DataProviders;
import graphlib.util.Maps;

import java.util.HashMap;

public class EdgeRouter {
   private static final double EPSILON = 1.0E-6;

   private EdgeRouter() {
   }

   // Sizes the grid columns and rows and moves the nodes of each grid cell into the center of that cell.
   public static void applyRouting(LayoutGraph graph, boolean useSubset, Layouter coreLayouter, DataProvider nodeSizes) {
      boolean altMode = ControlFlags.altMode;
      // Without a grid on the graph there is nothing to fit, and the core layouter is not run
      // either.
      if (Grid.fromGraph(graph) == null) {
         return;
      }

      // The core layouter lays out the whole graph before the grouping and the grid model are
      // built from it.
      if (coreLayouter != null) {
         new LayouterAdapter(null, coreLayouter).doLayout(graph);
      }

      Grouping grouping = new Grouping(graph);
      GridModel model = new GridModel(graph, grouping);
      if (model.isTrivial()) {
         grouping.dispose();
         return;
      }

      PlacementContext context = new PlacementContext(graph, grouping, model);
      // First try: all nodes, each stripe held at exactly its minimum size and no size override.
      // Success on both axes ends the call.
      if (tryRouteCandidates(context, null, true, false, null)) {
         grouping.dispose();
         return;
      }

      // Reached only when the first try fails. The subset provider marks the nodes to fit; with
      // it, sizes become soft and may use a stripe's current size when that is larger.
      DataProvider subset = graph.getDataProvider(ForceLayoutKeys.NODE_SUBSET);
      if (useSubset && subset != null) {
         boolean relaxed = !tryRouteCandidates(context, DataProviders.wrap(subset), false, true, null);
         // relaxed means the subset alone could not be fitted; the retry uses a GroupingFilter
         // over the same subset and hands nodeSizes to the mappers.
         if (relaxed) {
            tryRouteCandidates(context, new GroupingFilter(grouping, subset), false, true, nodeSizes);
         }

         // Subset nodes are then clamped into their cells, measured with nodeSizes only on the
         // relaxed path.
         relocateNodes(context, subset, relaxed ? nodeSizes : null);
         if (coreLayouter == null) {
            grouping.dispose();
            return;
         }

         // With a core layouter, the graph is laid out again after relocation, and the call ends
         // there.
         new LayouterAdapter(null, coreLayouter).doLayout(graph);
         if (!altMode) {
            grouping.dispose();
            return;
         }
      }

      // Cluster fallback, reached when the first try fails and no subset is used. Nodes are
      // grouped per cell, stripes are sized to fit the clusters, and each cluster is then shifted
      // so that its centre lands on its cell centre.
      ObjectList clusters = buildCellClusters(context);
      assignStripePositions(context, clusters);
      ListCursor cursor = clusters.cursor();

      while (cursor.ok()) {
         NodeCluster cluster = (NodeCluster) cursor.current();
         Point center = cellCenter(cluster);
         // The shift is the cell centre minus the cluster centre: a cell centre of (150, 80) and a
         // cluster centre of (140, 95) move its members by (10, -15).
         LayoutUtil.moveNodes(graph, cluster.getMembers().nodes(), center.getX() - cluster.getX(), center.getY() - cluster.getY());
         cursor.next();
         if (altMode) {
            return;
         }

         if (altMode) {
            break;
         }
      }

      grouping.dispose();
   }

   /**
    * Sizes each stripe to the larger of its minimum size and the largest cluster extent in it,
    * then lays the stripes end to end from 0. For example, column sizes 30, 50 and 20 give
    * positions 0, 30 and 80.
    */
   private static void assignStripePositions(PlacementContext context, ObjectList clusters) {
      boolean altMode = ControlFlags.altMode;
      GridModel model = context.getModel();
      Stripe[] columns = model.getColumns();
      Stripe[] rows = model.getRows();
      double[] columnSizes = new double[columns.length];
      double[] rowSizes = new double[rows.length];
      int index = 0;

      while (true) {
         if (index < rows.length) {
            rowSizes[index] = rows[index].getMinSize();
            index++;
            if (altMode) {
               break;
            }

            if (!altMode) {
               continue;
            }
         }

         // index is reset here so that the column pass starts at 0.
         index = 0;
         break;
      }

      while (true) {
         if (index < columns.length) {
            columnSizes[index] = columns[index].getMinSize();
            index++;
            if (altMode) {
               break;
            }

            if (!altMode) {
               continue;
            }
         }

         ListCursor cursor = clusters.cursor();

         int rowIndex;
         while (true) {
            if (cursor.ok()) {
               NodeCluster cluster = (NodeCluster) cursor.current();
               int column = cluster.getColumn();
               // Max rather than sum: a stripe becomes as wide as its widest cluster.
               columnSizes[column] = Math.max(columnSizes[column], cluster.getWidth());
               rowIndex = cluster.getRow();
               if (altMode) {
                  break;
               }

               int row = rowIndex;
               rowSizes[row] = Math.max(rowSizes[row], cluster.getHeight());
               cursor.next();
               if (!altMode) {
                  continue;
               }
            }

            // rowIndex is 0 here and is copied into index, so the positioning pass below starts at
            // column 0.
            rowIndex = 0;
            break;
         }

         index = rowIndex;
         break;
      }

      int rowStart;
      while (true) {
         if (index < columnSizes.length) {
            columns[index].setSize(columnSizes[index]);
            rowStart = index;
            if (altMode) {
               break;
            }

            // Column 0 starts at 0, and each later column starts where the previous one ends.
            if (rowStart == 0) {
               columns[index].setPosition(0.0D);
               if (altMode) {
                  columns[index].setPosition(columns[index - 1].getPosition() + columnSizes[index - 1]);
               }
            } else {
               columns[index].setPosition(columns[index - 1].getPosition() + columnSizes[index - 1]);
            }

            index++;
            if (!altMode) {
               continue;
            }
         }

         rowStart = 0;
         break;
      }

      int row = rowStart;
      while (row < rowSizes.length) {
         rows[row].setSize(rowSizes[row]);
         if (row == 0) {
            rows[0].setPosition(0.0D);
            if (altMode) {
               rows[row].setPosition(rows[row - 1].getPosition() + rowSizes[row - 1]);
            }
         } else {
            rows[row].setPosition(rows[row - 1].getPosition() + rowSizes[row - 1]);
         }

         row++;
         if (altMode) {
            break;
         }
      }

   }

   /**
    * Centre of the GridCell, taken from its GridColumn and GridRow origin and size; for example,
    * origin 100 and width 50 give x 125.
    */
   private static Point cellCenter(NodeCluster cluster) {
      GridCell cell = cluster.getNode();
      GridColumn column = cell.getColumn();
      GridRow row = cell.getRow();
      return new Point(column.getOrigin() + column.getWidth() / 2.0D, row.getOrigin() + row.getHeight() / 2.0D);
   }

   /**
    * An axis that the model reports as already resolved for these sizes is skipped. Rows are
    * solved even when columns fail, and the result is true only when both axes succeed.
    */
   private static boolean tryRouteCandidates(PlacementContext context, DataProvider filter, boolean fixedSizes, boolean useMaxSize, DataProvider nodeSizes) {
      LayoutGraph graph = context.getGraph();
      GridModel model = context.getModel();
      boolean columnsDone = model.columnsResolved(fixedSizes);
      if (!columnsDone) {
         columnsDone = solveChannelLevels(model.getColumns(), new ColumnMapper(context, nodeSizes), graph, filter, fixedSizes, useMaxSize);
      }

      boolean rowsDone = model.rowsResolved(fixedSizes);
      if (!rowsDone) {
         rowsDone = solveChannelLevels(model.getRows(), new RowMapper(context, nodeSizes), graph, filter, fixedSizes, useMaxSize);
      }

      return columnsDone && rowsDone;
   }

   // Builds a constraint network over the stripe borders and solves it with FlowSolver;
   // returns false if the stripes cannot be arranged around the nodes.
   private static boolean solveChannelLevels(Stripe[] stripes, StripeMapper mapper, LayoutGraph graph, DataProvider filter, boolean fixedSizes, boolean useMaxSize) {
      boolean altMode = ControlFlags.altMode;
      // lows start at Double.MAX_VALUE and highs at -Double.MAX_VALUE. A stripe whose low stays at
      // MAX_VALUE holds no accepted node and gets no pins.
      double[] lows = new double[stripes.length];
      double[] highs = new double[stripes.length];

      int i = 0;
      while (i < stripes.length) {
         lows[i] = Double.MAX_VALUE;
         highs[i] = -Double.MAX_VALUE;
         i++;
         if (altMode) {
            break;
         }
      }

      NodeCursor nodes = graph.nodes();

      while (nodes.ok()) {
         Node node = nodes.node();
         // Only nodes the filter accepts (all nodes when it is null) widen their stripe's extent:
         // low is the smallest start and high the largest end that the mapper reports.
         if (filter == null || filter.getBool(node)) {
            int stripeIndex = mapper.indexOf(node);
            lows[stripeIndex] = Math.min(lows[stripeIndex], mapper.getLow(node));
            highs[stripeIndex] = Math.max(highs[stripeIndex], mapper.getHigh(node));
         }

         nodes.next();
         if (altMode) {
            break;
         }
      }

      // Occupied stripes, from stripe 1 on, must not overlap. If stripe 1 reaches 40 and the next
      // occupied stripe starts at 35, no arrangement exists and the network is never built.
      double lastHigh = -Double.MAX_VALUE;

      int j = 1;
      while (j < stripes.length) {
         if (lows[j] < Double.MAX_VALUE) {
            if (lastHigh > lows[j]) {
               return false;
            }

            lastHigh = highs[j];
         }

         j++;
         if (altMode) {
            break;
         }
      }

      // In the network, root stands for coordinate 0. A chain of border nodes, one more than there
      // are stripes, gives stripe k the edge from border k to border k+1.
      Graph network = new Graph();
      EdgeMap lengths = Maps.createEdgeMap();
      EdgeMap costs = Maps.createEdgeMap();
      // total starts at 1 and gains each soft length, so it ends above their sum.
      int total = 1;
      Node root = network.createNode();
      Edge[] stripeEdges = new Edge[stripes.length];
      Node previous = network.createNode();
      int k = 0;

      boolean result;
      while (true) {
         if (k < stripes.length) {
            Stripe stripe = stripes[k];
            Node current = network.createNode();
            stripeEdges[k] = network.createEdge(previous, current);
            result = useMaxSize;
            if (altMode) {
               break;
            }

            // Wanted size in whole units: a min size of 12.3 gives 13, while with useMaxSize and a
            // current size of 20 it gives 20.
            int size = (int) Math.ceil(result ? Math.max(stripe.getMinSize(), stripe.getSize()) : stripe.getMinSize());
            sizeBlock: {
               // Fixed sizes make the stripe edge's length exact. Otherwise the size is soft: a
               // length-size edge runs from the start border to a slack node, plus a cost-1 edge
               // from the end border to it, and that length is added to total.
               if (fixedSizes) {
                  lengths.setInt(stripeEdges[k], size);
                  if (!altMode) {
                     break sizeBlock;
                  }
               }

               Node slack = network.createNode();
               Edge slackEdge = network.createEdge(previous, slack);
               lengths.setInt(slackEdge, size);
               total += lengths.getInt(slackEdge);
               costs.setInt(network.createEdge(current, slack), 1);
            }

            boundsBlock: {
               // Only occupied stripes get pins: lowNode and highNode stand for the node extent
               // tied to root, and the stripe's borders must enclose them with the leading and
               // trailing insets.
               if (lows[k] < Double.MAX_VALUE) {
                  Node lowNode = network.createNode();
                  // The sign decides the edge direction (root to node for values of 0 and above,
                  // node to root otherwise). Lows are floored and highs ceiled by value, so a
                  // low of -7.4 gives an edge of length 8 into root.
                  lengths.setInt(lows[k] >= 0.0D ? network.createEdge(root, lowNode) : network.createEdge(lowNode, root), (int) Math.abs(Math.floor(lows[k])));
                  Edge leading = network.createEdge(previous, lowNode);
                  leadingBlock: {
                     // The leading inset is exact with fixed sizes and otherwise soft through a
                     // slack node, like the stripe size; the trailing inset below follows the same
                     // pattern.
                     if (fixedSizes) {
                        lengths.setInt(leading, (int) Math.ceil(stripe.getLeadingInset()));
                        if (!altMode) {
                           break leadingBlock;
                        }
                     }

                     Node leadingSlack = network.createNode();
                     Edge leadingSlackEdge = network.createEdge(previous, leadingSlack);
                     lengths.setInt(leadingSlackEdge, (int) Math.ceil(stripe.getLeadingInset()));
                     total += lengths.getInt(leadingSlackEdge);
                     costs.setInt(network.createEdge(lowNode, leadingSlack), 1);
                  }

                  Node highNode = network.createNode();
                  lengths.setInt(highs[k] >= 0.0D ? network.createEdge(root, highNode) : network.createEdge(highNode, root), (int) Math.abs(Math.ceil(highs[k])));
                  Edge trailing = network.createEdge(highNode, current);
                  if (fixedSizes) {
                     lengths.setInt(trailing, (int) Math.ceil(stripe.getTrailingInset()));
                     if (!altMode) {
                        break boundsBlock;
                     }
                  }

                  Node trailingSlack = network.createNode();
                  Edge trailingSlackEdge = network.createEdge(highNode, trailingSlack);
                  lengths.setInt(trailingSlackEdge, (int) Math.ceil(stripe.getTrailingInset()));
                  total += lengths.getInt(trailingSlackEdge);
                  costs.setInt(network.createEdge(current, trailingSlack), 1);
               }
            }

            previous = current;
            k++;
            if (!altMode) {
               continue;
            }
         }

         // If the network has a cycle, no solve is attempted and the axis fails.
         result = GraphTests.isCyclic(network);
         break;
      }

      if (result) {
         return false;
      }

      // Each root pin edge gets cost total, which is more than all soft lengths combined.
      EdgeCursor rootEdges = root.edges();

      while (rootEdges.ok()) {
         costs.setInt(rootEdges.edge(), total);
         rootEdges.next();
         if (altMode) {
            break;
         }
      }

      NodeMap potentials = Maps.createNodeMap();
      FlowSolver.solve(network, potentials, costs, lengths);
      // Each pin must be met exactly by the potentials; if one is not, the extents do not fit and
      // the axis fails.
      EdgeCursor checkEdges = root.edges();

      int value;
      while (true) {
         if (checkEdges.ok()) {
            value = isSlotConsistent(checkEdges.edge(), potentials, lengths) ? 1 : 0;
            if (altMode) {
               break;
            }

            if (value == 0) {
               return false;
            }

            checkEdges.next();
            if (!altMode) {
               continue;
            }
         }

         // Positions are taken relative to root's potential: root at 100 with border potentials
         // 130 and 175 gives a stripe at 30 of size 45.
         value = potentials.getInt(root);
         break;
      }

      int offset = value;
      int m = 0;
      int end;
      while (m < stripes.length) {
         Stripe stripe = stripes[m];
         Edge edge = stripeEdges[m];
         int start = potentials.getInt(edge.source()) - offset;
         stripe.setPosition(start);
         end = potentials.getInt(edge.target()) - offset;
         if (altMode) {
            return (end & 1) != 0;
         }

         int stop = end;
         stripe.setSize(stop - start);
         m++;
         if (altMode) {
            break;
         }
      }

      // Reached after the stripes are written, so the result is true.
      end = 1;
      return (end & 1) != 0;
   }

   /**
    * True when the potential difference across the edge equals its length. An edge of length 8
    * from lowNode at 92 to root at 100 holds, which puts the low at -8.
    */
   private static boolean isSlotConsistent(Edge edge, DataProvider potentials, DataProvider lengths) {
      return lengths.getInt(edge) == potentials.getInt(edge.target()) - potentials.getInt(edge.source());
   }

   /**
    * Uses the Size from nodeSizes when present, centred on the node's current centre; centre (50,
    * 40) and size 20 by 10 give a rect at (40, 35). With no provider or a null entry, the graph's
    * bounds are used.
    */
   static Rect nodeBounds(Node node, LayoutGraph graph, DataProvider nodeSizes) {
      Size size = nodeSizes == null ? null : (Size) nodeSizes.get(node);
      if (size == null) {
         return graph.getBounds(node);
      } else {
         Point center = graph.getCenter(node);
         return new Rect(center.getX() - size.getWidth() / 2.0D, center.getY() - size.getHeight() / 2.0D, size.getWidth(), size.getHeight());
      }
   }

   private static void relocateNodes(PlacementContext context, DataProvider filter, DataProvider nodeSizes) {
      boolean altMode = ControlFlags.altMode;
      LayoutGraph graph = context.getGraph();
      Grouping grouping = context.getGrouping();
      GridModel model = context.getModel();
      Rect gridBounds = model.getBounds();
      NodeCursor nodes = graph.nodes();

      while (nodes.ok()) {
         Node node = nodes.node();
         // Group nodes and nodes outside the filter stay where they are. A node without a cell is
         // clamped into the whole grid bounds, and nothing happens if those are null as well.
         if (!grouping.isGroupNode(node) && (filter == null || filter.getBool(node))) {
            Rect bounds = nodeBounds(node, graph, nodeSizes);
            Rect cellBounds = model.getCellBounds(node);
            Rect area = cellBounds == null ? gridBounds : cellBounds;
            // Each axis is handled on its own. An area narrower than the node centres the node in
            // it. Otherwise an overhang on the low side aligns the low edges, and one on the high
            // side aligns the high edges. For example, an area from 0 to 100 and a node at 90 of
            // width 20 give centre x 90.
            if (area != null && !area.contains(bounds)) {
               double halfWidth = bounds.getWidth() / 2.0D;
               double x = bounds.getX() + halfWidth;
               xBlock: {
                  if (area.getWidth() < bounds.getWidth()) {
                     x = area.getX() + area.getWidth() / 2.0D;
                     if (!altMode) {
                        break xBlock;
                     }
                  }

                  if (area.getX() > bounds.getX()) {
                     x = area.getX() + halfWidth;
                     if (!altMode) {
                        break xBlock;
                     }
                  }

                  if (area.getX() + area.getWidth() < bounds.getX() + bounds.getWidth()) {
                     x = area.getX() + area.getWidth() - halfWidth;
                  }
               }

               double halfHeight = bounds.getHeight() / 2.0D;
               double y = bounds.getY() + halfHeight;
               yBlock: {
                  if (area.getHeight() < bounds.getHeight()) {
                     y = area.getY() + area.getHeight() / 2.0D;
                     if (!altMode) {
                        break yBlock;
                     }
                  }

                  if (area.getY() > bounds.getY()) {
                     y = area.getY() + halfHeight;
                     if (!altMode) {
                        break yBlock;
                     }
                  }

                  if (area.getY() + area.getHeight() < bounds.getY() + bounds.getHeight()) {
                     y = area.getY() + area.getHeight() - halfHeight;
                  }
               }

               // Only the centre is written; a nodeSizes override shapes the clamping but is not
               // stored on the graph here.
               graph.setCenter(node, x, y);
            }
         }

         nodes.next();
         if (altMode) {
            break;
         }
      }
   }

   /**
    * Groups the nodes by the cell the model gives them, group nodes included. The list keeps
    * clusters in the order their cells are first met, and a HashMap from cell to cluster serves
    * lookups.
    */
   private static ObjectList buildCellClusters(PlacementContext context) {
      boolean altMode = ControlFlags.altMode;
      GridModel model = context.getModel();
      LayoutGraph graph = context.getGraph();
      ObjectList clusters = new ObjectList();
      HashMap clustersByCell = new HashMap();
      NodeCursor nodes = graph.nodes();

      while (nodes.ok()) {
         Node node = nodes.node();
         GridCell cell = model.getCell(node);
         NodeCluster cluster = (NodeCluster) clustersByCell.get(cell);
         if (cluster == null) {
            cluster = new NodeCluster(cell, graph);
            clustersByCell.put(cell, cluster);
            clusters.add(cluster);
         }

         cluster.addMember(node);
         nodes.next();
         if (altMode) {
            break;
         }
      }

      return clusters;
   }
}
