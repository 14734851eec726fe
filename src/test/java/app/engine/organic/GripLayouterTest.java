package app.engine.organic;

import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeMap;
import graphlib.geom.Rect;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;
import graphlib.util.Maps;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GripLayouterTest {
    /** n nodes of 30 by 30 at the origin; kind 0 path, 1 cycle, 2 binary tree. */
    private static LayoutGraph graph(int kind, int n) {
        final LayoutGraph graph = new LayoutGraph();
        final Node[] nodes = new Node[n];
        for (int i = 0; i < n; i++) {
            nodes[i] = graph.createNode();
        }
        for (int i = 1; i < n; i++) {
            graph.createEdge(nodes[kind == 2 ? (i - 1) / 2 : i - 1], nodes[i]);
        }
        if (kind == 1) {
            graph.createEdge(nodes[n - 1], nodes[0]);
        }
        return graph;
    }

    private static GripLayouter layouter(boolean deterministic, boolean threads) {
        final GripLayouter layouter = new GripLayouter();
        layouter.setDeterministic(deterministic);
        layouter.setMultiThreadingAllowed(threads);
        return layouter;
    }

    /** Edges end near the preferred length plus the node sizes; no two nodes come close. */
    private static void assertGood(LayoutGraph graph, double length) {
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            final double d = graph.getCenter(ec.edge().source()).distanceTo(graph.getCenter(ec.edge().target()));
            assertTrue(d > 0.6 * length && d < 1.5 * (length + 30), "edge length " + d);
        }
        for (NodeCursor i = graph.nodes(); i.ok(); i.next()) {
            for (NodeCursor j = graph.nodes(); j.ok(); j.next()) {
                assertTrue(i.node() == j.node() || graph.getCenter(i.node()).distanceTo(graph.getCenter(j.node())) > 30);
            }
        }
    }

    @Test
    void pathCycleAndTreeGetTheirEdgeLengths() {
        for (int kind = 0; kind < 3; kind++) {
            final LayoutGraph graph = graph(kind, 10);
            layouter(true, false).doLayout(graph);
            assertGood(graph, 80);
        }
        final LayoutGraph graph = graph(0, 6);
        final GripLayouter layouter = layouter(true, false);
        layouter.setPreferredEdgeLength(150);
        layouter.setNodeSizeAware(false);
        layouter.doLayout(graph);
        assertGood(graph, 150);
    }

    @Test
    void deterministicRunsRepeatAndThreadedRunsFinish() {
        // deterministic runs stay on one thread
        final LayoutGraph first = graph(2, 12);
        final LayoutGraph second = graph(2, 12);
        layouter(true, true).doLayout(first);
        layouter(true, true).doLayout(second);
        for (int i = 0; i < 12; i++) {
            assertEquals(first.getBounds(nodeAt(first, i)).toString(), second.getBounds(nodeAt(second, i)).toString());
        }
        final LayoutGraph threaded = graph(1, 12);
        layouter(false, true).doLayout(threaded);
        assertGood(threaded, 80);
    }

    private static Node nodeAt(LayoutGraph graph, int i) {
        final NodeCursor nc = graph.nodes();
        while (i-- > 0) {
            nc.next();
        }
        return nc.node();
    }

    @Test
    void groupChildrenEndInsideTheGroup() {
        // node 0 is a group of 200 by 150 holding a path of four; two more nodes hang outside
        final LayoutGraph graph = graph(0, 7);
        final Node g = graph.firstNode();
        final NodeMap group = Maps.createNodeMap();
        final NodeMap parent = Maps.createNodeMap();
        group.setBool(g, true);
        graph.removeEdge(graph.edges().edge());
        for (int i = 1; i <= 4; i++) {
            parent.set(nodeAt(graph, i), g);
        }
        graph.addDataProvider(Grouping.GROUP_KEY, group);
        graph.addDataProvider(Grouping.PARENT_KEY, parent);
        graph.setSize(g, 200, 150);
        graph.setCenter(g, 300, 300);
        for (int sizes = 0; sizes < 2; sizes++) {
            final GripLayouter layouter = layouter(true, false);
            layouter.setNodeSizeAware(sizes == 1);
            layouter.doLayout(graph);
            final Rect box = graph.getBounds(g);
            assertEquals(new Rect(200, 225, 200, 150).toString(), box.toString());
            for (int i = 1; i < 7; i++) {
                final Rect child = graph.getBounds(nodeAt(graph, i));
                // with node sizes the whole box, otherwise the center
                final boolean inside = sizes == 1 ? box.contains(child) : box.contains(child.getCenterX(), child.getCenterY());
                assertEquals(i <= 4, inside, child.toString());
                assertEquals(i <= 4, box.intersects(child), child.toString());
            }
        }
    }
}
