/*
 * Tests routing costs and helpers around group nodes. The fixture graph holds two group nodes: the
 * edge's own source and a separate group. penalty() marks both under Grouping.GROUP_KEY, places
 * the group at (50, 50) and initialises a GroupPenaltyCost for an edge that starts in region (0,
 * 0, 10, 10) and ends in (200, 200, 10, 10). Routes are chains of EdgeRoute steps, each with a
 * NodeInfo listing the groups its cell lies in. The last two tests cover the primary-or-fallback
 * node mapping and integer ordering in LayoutHost.
 */
package app.layout.grouping;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import graphlib.base.Node;
import graphlib.base.NodeMap;
import graphlib.geom.Rect;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;
import graphlib.util.Maps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class RoutingSupportTest {
    /**
     * The key under which the cost records the value it charged, read back through cost.costs.
     */
    private static final String ENTRY = "punish minimal group node to edge distance";
    private final LayoutGraph graph = new LayoutGraph();
    private final Node source = graph.createNode();
    private final Node group = graph.createNode();

    // source and group are group nodes; group sits at (50, 50), clear of the start region
    private GroupPenaltyCost penalty(double value) {
        NodeMap groups = Maps.createNodeMap();
        groups.setBool(source, true);
        groups.setBool(group, true);
        graph.addDataProvider(Grouping.GROUP_KEY, groups);
        graph.setLocation(group, 50, 50);
        // 5.0 is the distance the group is widened by, and value is the penalty charged.
        LayoutSetup setup = new LayoutSetup(new Grouping(graph), 5.0D, value);
        GroupPenaltyCost cost = new GroupPenaltyCost();
        cost.setup(setup);
        // Each call adds a new edge and target node to the shared graph and registers the group
        // map again; each test calls it once.
        cost.init(new LayoutData(graph.createEdge(source, graph.createNode()), info(new Rect(0, 0, 10, 10), Collections.EMPTY_LIST),
                info(new Rect(200, 200, 10, 10), Collections.EMPTY_LIST), new LayoutContext(graph, setup)));
        return cost;
    }

    private static NodeInfo info(Rect bounds, List groups) {
        NodeInfo info = new NodeInfo(bounds);
        info.put(LayoutKeys.GROUPS, groups);
        info.put(LayoutKeys.NODES, Collections.EMPTY_LIST);
        return info;
    }

    @Test
    void stepNextToBlockingGroupIsCharged() {
        GroupPenaltyCost cost = penalty(7.0D);
        EdgeRoute first = new EdgeRoute(null, info(null, Arrays.asList(group)));
        EdgeRoute second = new EdgeRoute(first, info(null, Collections.EMPTY_LIST));
        // The first step has no predecessor and costs nothing.
        assertEquals(0.0D, cost.edgePenalty(first));
        // Leaving a cell inside the group for one outside it costs the full 7.
        assertEquals(7.0D, cost.edgePenalty(second));
        // the edge's own source group does not block
        assertEquals(0.0D, cost.edgePenalty(new EdgeRoute(new EdgeRoute(null, info(null, Arrays.asList(source))), second.nodeInfo())));
    }

    @Test
    void penaltyOffCostsNothingButIsRecorded() {
        GroupPenaltyCost cost = penalty(0.0D);
        EdgeRoute first = new EdgeRoute(null, info(null, Arrays.asList(group)));
        // With penalty 0, even the same kind of step costs nothing.
        assertEquals(0.0D, cost.edgePenalty(new EdgeRoute(first, first.nodeInfo())));
        double[] costs = {1.0D, 2.0D};
        cost.applyPenalty(first, info(null, Arrays.asList(group)), null, null, costs, null);
        // The costs array is left as it was, and 0 is stored under ENTRY.
        assertArrayEquals(new double[]{1.0D, 2.0D}, costs);
        assertEquals(0.0D, cost.costs.get(ENTRY));
    }

    @Test
    void crossedGroupClearOfStartFillsCosts() {
        GroupPenaltyCost cost = penalty(7.0D);
        EdgeRoute target = new EdgeRoute(null, info(null, Collections.EMPTY_LIST));
        double[] costs = {1.0D, 2.0D};
        cost.applyPenalty(target, info(null, Arrays.asList(group)), null, null, costs, null);
        // Both entries are replaced by 7, not increased by it.
        assertArrayEquals(new double[]{7.0D, 7.0D}, costs);
        assertEquals(7.0D, cost.costs.get(ENTRY));
        // the group, widened by the distance, now reaches the start region: no cost, still recorded
        graph.setLocation(group, 12, 12);
        costs = new double[]{1.0D, 2.0D};
        cost.applyPenalty(target, info(null, Arrays.asList(group)), null, null, costs, null);
        assertArrayEquals(new double[]{1.0D, 2.0D}, costs);
        assertEquals(0.0D, cost.costs.get(ENTRY));
    }

    @Test
    void selectorPicksPrimaryOrFallback() {
        NodeMap selector = Maps.createNodeMap();
        selector.setBool("a", true);
        NodeMap primary = Maps.createNodeMap();
        NodeMap fallback = Maps.createNodeMap();
        for (String key : new String[]{"a", "b"}) {
            primary.set(key, "primary");
            fallback.set(key, "fallback");
        }
        // The selector decides for each key: a true entry reads from primary, and any other reads
        // from fallback.
        MappingSet set = new MappingSet(selector, primary, fallback);
        assertEquals("primary", set.mapping().get("a"));
        // "b" has no selector entry, so it goes to fallback.
        assertEquals("fallback", set.mapping().get("b"));
        // a missing chosen map does not fall through
        assertNull(new MappingSet(selector, null, fallback).mapping().get("a"));
    }

    @Test
    void hostOrdersByIntWithoutOverflow() {
        NodeMap coordinates = Maps.createNodeMap();
        // These extremes would overflow a comparison done by subtraction: MAX - MIN wraps to -1.
        coordinates.setInt("max", Integer.MAX_VALUE);
        coordinates.setInt("min", Integer.MIN_VALUE);
        coordinates.setInt("zero", 0);
        List nodes = new ArrayList(Arrays.asList("max", "zero", "min"));
        new LayoutHost().order(nodes, coordinates);
        // order sorts the list in place, in ascending order.
        assertEquals(Arrays.asList("min", "zero", "max"), nodes);
    }
}
