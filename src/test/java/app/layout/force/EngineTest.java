/*
 * Exercises the force layout engine: single-node steps driven by summed forces and capped by the
 * temperature, the handover of round settings, added forces, the strategies that size groups from
 * their children, the decorator that keeps cluster members in and other nodes out, and small
 * support classes. The helpers line, node, state and assertVector come from ForceRulesTest, and
 * grouped turns node 0 into a group holding the listed nodes. Positions set on a node state from
 * getLayoutData are the ones that layoutNode and LayoutTask then read and move.
 */
package app.layout.force;

import graphlib.base.Node;
import graphlib.base.NodeMap;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;
import graphlib.util.DataProviders;
import graphlib.util.Maps;
import org.junit.jupiter.api.Test;

import static app.layout.force.ForceRulesTest.assertVector;
import static app.layout.force.ForceRulesTest.line;
import static app.layout.force.ForceRulesTest.node;
import static app.layout.force.ForceRulesTest.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EngineTest {
    /** Node 0 is a group of the given box holding the nodes listed. */
    static LayoutData grouped(LayoutData data, double x, double y, double w, double h, int... children) {
        final LayoutGraph graph = data.getGraph();
        final NodeMap group = Maps.createNodeMap();
        final NodeMap parent = Maps.createNodeMap();
        group.setBool(node(graph, 0), true);
        for (int i = 0; i < children.length; i++) {
            parent.set(node(graph, children[i]), node(graph, 0));
        }
        graph.addDataProvider(Grouping.GROUP_KEY, group);
        graph.addDataProvider(Grouping.PARENT_KEY, parent);
        // The group's box is set after its flags, with the size and top-left location the caller
        // gives.
        graph.setSize(node(graph, 0), w, h);
        graph.setLocation(node(graph, 0), x, y);
        return data;
    }

    @Test
    void layoutTaskMovesByTheForcesWithinTheTemperature() {
        // Two nodes 200 apart on the x axis.
        final LayoutData data = line(true, 0, 0, 200, 0);
        final LayoutEngine engine = new LayoutEngine(data.getGraph(), 100, false);
        engine.addSprings();
        final LayoutData own = engine.getLayoutData();
        // spring pull 2 times scale 100 times temperature 0.1 is 20, limited to 10
        final LayoutContext context = new LayoutContext(own, 0.1, 100, 0);
        new LayoutTask(engine, state(own, 0), context).run();
        assertVector(10, 0, 0, state(own, 0).getPosition());
        // A fixed node is not moved, so node 1 stays at (200, 0).
        state(own, 1).setFixed(true);
        new LayoutTask(engine, state(own, 1), context).run();
        assertVector(200, 0, 0, state(own, 1).getPosition());
        // the label binder hands the round's settings to the data
        assertSame(LayoutEngine.fallback, own.settings().get());
        engine.runRound(0.1, null);
        assertSame(LayoutEngine.currentOf(engine), own.settings().get());
        // an added force joins the sum: 0.5 toward (50, 0) times scale 100 times temperature 0.1
        final LayoutEngine pulled = new LayoutEngine(line(false, 0, 0).getGraph(), 100, false);
        pulled.addForce(new PointRepulsion(new Point3F(50, 0, 0), 100));
        pulled.runRound(0.1, null);
        assertVector(5, 0, 0, state(pulled.getLayoutData(), 0).getPosition());
    }

    @Test
    void groupListenersSizeGroupsFromTheirChildren() {
        final LayoutData data = grouped(line(false, 0, 0, 100, 0, -100, 0, 0, 100, 0, -100), -10, -10, 20, 20, 1, 2, 3, 4);
        final StrategyHolder holder = new StrategyHolder();
        for (int i = 1; i <= 4; i++) {
            // Each child gets size √(500/12), which reappears in the expected group size below.
            state(data, i).setSize(Math.sqrt(500.0 / 12));
        }
        // children's root mean 10, mean of node size 20 and scale 60 is 40: radius 77.4
        holder.getSecondaryStrategy().update(new LayoutContext(data, 1, 60, 20), data);
        // The update fixes the group and makes it the anchor of its children.
        assertTrue(state(data, 0).isFixed());
        assertSame(state(data, 0), state(data, 3).getAnchor());
        assertEquals(77.4, state(data, 0).getRadius(), 1e-9);
        assertEquals(100 + Math.sqrt(500.0 / 12), state(data, 0).getSize(), 1e-9);
        // previous 100, new extent 200: 160
        state(data, 0).setSize(100);
        state(data, 1).setSize(100);
        state(data, 2).setSize(100);
        // The primary strategy is called with a null context and works only from the sizes set
        // just above.
        holder.getPrimaryStrategy().update(null, data);
        assertEquals(160, state(data, 0).getSize(), 1e-9);
        holder.createFallback().update(null, data);
        assertEquals(null, StrategyHolder.getGrouping(holder));
    }

    @Test
    void decoratorKeepsMembersInsideAndOthersOutside() {
        // group 100 by 60 at (0, 0) holding node 1; node 2 is outside it, joined to node 1
        final LayoutGraph graph = grouped(line(false, 0, 0, 50, 30, 300, 30), 0, 0, 100, 60, 1).getGraph();
        // Node 1 is 10 by 10 inside the 100 by 60 group.
        graph.setSize(node(graph, 1), 10, 10);
        graph.createEdge(node(graph, 2), node(graph, 1));
        final LayoutEngine engine = new LayoutEngine(graph, 100, true);
        engine.addGroupSupport();
        // start builds the layout data and edge states that are read below.
        engine.start();
        final LayoutData data = engine.getLayoutData();
        final LayoutContext context = new LayoutContext(data, 0.1, 100, 0);
        // parent half sizes 50 and 30 give 58.3, times 0.3
        assertEquals(0.3 * Math.sqrt(50 * 50 + 30 * 30), data.getEdgeState(graph.edges().edge()).getIdealLength(), 1e-9);
        assertTrue(state(data, 0).isCluster());
        // a member outside the inner area comes back by at most the strength 10 plus its step
        state(data, 1).getPosition().set(200, 30, 0);
        engine.layoutNode(state(data, 1), context);
        // From (200, 30) the member returns to (190, 30), a move of 10 along x.
        assertVector(190, 30, 0, state(data, 1).getPosition());
        // an outsider leaves at once by the nearest side, clear of the bounds grown by the corner 5
        state(data, 2).getPosition().set(50, 20, 0);
        engine.layoutNode(state(data, 2), context);
        // From (50, 20) the nearest side is the top, and the result y is -5 - √450, about -26.2.
        assertVector(50, -5 - Math.sqrt(450), 0, state(data, 2).getPosition());
        // After finish the decorator no longer acts, so the same start point stays where it is.
        engine.finish();
        state(data, 2).getPosition().set(50, 20, 0);
        engine.layoutNode(state(data, 2), context);
        assertVector(50, 20, 0, state(data, 2).getPosition());
        // a visible cluster (50, 50, 60, 40) inside a hidden top-level one keeps top-level nodes out
        final LayoutGraph nested = grouped(line(false, 0, 0, 0, 0, 80, 70, 80, 60), 0, 0, 200, 200, 1).getGraph();
        ((NodeMap)nested.getDataProvider(Grouping.GROUP_KEY)).setBool(node(nested, 1), true);
        ((NodeMap)nested.getDataProvider(Grouping.PARENT_KEY)).set(node(nested, 2), node(nested, 1));
        // Nodes 1 to 3 are visible; node 0, the top-level group, is not.
        final NodeMap visible = Maps.createNodeMap();
        for (int i = 1; i < 4; i++) {
            visible.setBool(node(nested, i), true);
        }
        nested.addDataProvider(ClusterKeys.VISIBLE, visible);
        nested.setSize(node(nested, 1), 60, 40);
        nested.setLocation(node(nested, 1), 50, 50);
        final LayoutEngine inner = new LayoutEngine(nested, 100, true);
        inner.addGroupSupport();
        inner.start();
        final NodeState outsider = state(inner.getLayoutData(), 3);
        outsider.getPosition().set(80, 60, 0);
        inner.layoutNode(outsider, new LayoutContext(inner.getLayoutData(), 0.1, 100, 0));
        // The outsider starts at (80, 60), inside the visible cluster's box of x 50..110 and y
        // 50..90, and must end above y 47, out through the top.
        assertTrue(outsider.getPosition().getY() < 47, outsider.getPosition().toString());
    }

    @Test
    void supportParts() {
        final DirectionTracker tracker = new DirectionTracker();
        tracker.update(new Point3F(0, 1, 0));
        tracker.update(new Point3F(1, 0, 0));
        assertEquals(0, tracker.getCurrentAngle(), 1e-9);
        tracker.update(new Point3F(2, 0, 0));
        assertEquals(1, tracker.getCurrentAngle(), 1e-9);
        final LayoutData data = line(false, 5, 9, 7, 1, 1, 4);
        // Nodes 1 and 2 sit at (7, 1) and (1, 4): with true, node 1 with the smaller y comes
        // first; with false, node 2 with the smaller x comes first.
        assertTrue(new NodeComparator(null, true).compare(state(data, 1), state(data, 2)) < 0);
        assertTrue(new NodeComparator(null, false).compare(state(data, 2), state(data, 1)) < 0);
        final NodeSubstitution substitution = new NodeSubstitution();
        final Node a = node(data.getGraph(), 0);
        final Node b = node(data.getGraph(), 1);
        NodeSubstitution.substitutes(substitution).put(a, b);
        final FallbackMap map = new FallbackMap(substitution);
        // a resolves to its substitute b, and b, which has no entry, resolves to itself.
        assertSame(b, map.get(a));
        assertSame(b, map.get(b));
        grouped(data, 0, 0, 10, 10, 1);
        final GroupingFilter filter = new GroupingFilter(new Grouping(data.getGraph()), DataProviders.constant(Boolean.FALSE));
        // After grouped, a is the group node and b its member; the filter gives false for a and
        // true for b.
        assertFalse(filter.getBool(a));
        assertTrue(filter.getBool(b));
        // Linear50Function gives 0.5 at 0.75 and Linear75Function gives 0.5 at 0.875, while their
        // values at 0.5 and 0.75 respectively sum to 0.
        assertEquals(0, new Linear50Function().evaluate(0.5) + new Linear75Function().evaluate(0.75), 1e-9);
        assertEquals(0.5, new Linear50Function().evaluate(0.75), 1e-9);
        assertEquals(0.5, new Linear75Function().evaluate(0.875), 1e-9);
    }
}
