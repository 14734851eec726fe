/*
 * Tests how node placements that overlap level by level are merged. A node is built from one
 * placement per coordinate range, level 0 first, with the last placement flagged.
 * LayoutContext.buildClusters moves overlapping placements, and the bends of attached edges, to a
 * shared position. ClusterBuilder.buildGroups returns child builders whose items show which nodes
 * were merged.
 */
package app.layout.grouping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import graphlib.base.ObjectList;
import graphlib.layout.LayoutGraph;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class ClusterBuilderTest {
    /**
     * A shared partition for nodes meant to sit in the same one; tests that need a second
     * partition make their own.
     */
    private static final Partition P = new Partition();

    // one placement per range, level 0 first
    private static GraphNode node(Partition partition, double... ranges) {
        // Ranges come in (start, end) pairs, and an odd trailing value is dropped.
        Placement[] placements = new Placement[ranges.length / 2];
        for (int i = 0; i < placements.length; i++) {
            placements[i] = new Placement(partition, new Vector2(ranges[2 * i], ranges[2 * i + 1]), i == placements.length - 1);
        }
        return new GraphNode(placements);
    }

    private static ObjectList build(GraphNode... nodes) {
        return new ClusterBuilder(Arrays.asList(nodes), 0, null).buildGroups();
    }

    @Test
    void contextBusesOverlappingNodesLevelByLevel() {
        GraphNode a = node(P, 0, 10, 0, 4);
        GraphNode b = node(P, 4, 12, 2, 8);
        GraphNode c = node(P, 20, 30);
        Bend out = new Bend();
        Bend in = new Bend();
        // An edge from bend out to bend in; the checks below find out at the level 0 position and
        // in at the level 1 position.
        a.edges().add(new Edge(out, 0, in, 1));
        new LayoutContext(new LayoutGraph(), null).buildClusters(Arrays.asList(a, b, c));
        // level 0: a and b share [4, 10], at the mean 6.5 of their midpoints; c stays alone
        assertEquals(6.5D, a.placementAt(0).position);
        assertEquals(6.5D, b.placementAt(0).position);
        assertEquals(6.5D, out.position);
        // c overlaps nothing, so its placement keeps 0.
        assertEquals(0.0D, c.placementAt(0).position);
        // level 1: they share [2, 4]; the mean 3.5 lies inside; the target bend belongs here
        assertEquals(3.5D, a.placementAt(1).position);
        assertEquals(3.5D, b.placementAt(1).position);
        assertEquals(3.5D, in.position);
    }

    @Test
    void partitionsMergeByDominanceOverlapAndIntersection() {
        Partition q = new Partition();
        GraphNode a = node(P, 0, 10, 0, 1);
        // absorbed by the dominating left group
        GraphNode inner = node(q, 2, 5, 0, 1);
        // [2, 5] lies wholly inside [0, 10].
        assertEquals(Arrays.asList(a, inner), ((ClusterBuilder)build(a, inner).get(0)).items);
        // the equal right range overlaps the left one and takes its members
        GraphNode same = node(q, 0, 10, 0, 1);
        assertEquals(Arrays.asList(same, a), ((ClusterBuilder)build(a, same).get(0)).items);
        // partly overlapping ranges meet in an intersection group
        GraphNode cross = node(q, 5, 15, 0, 1);
        ObjectList children = build(a, cross);
        assertEquals(1, children.size());
        assertEquals(Arrays.asList(a, cross), ((ClusterBuilder)children.get(0)).items);
        // a child builder needs two deeper nodes; here one of the overlapping nodes stops
        assertEquals(0, build(node(P, 0, 10, 0, 1), node(P, 4, 12)).size());
        // the smaller footprint expands first: {a, b} spans 10 and {c, d} 22; their intersection
        // group holds all four, spans 30 and puts them at the mean 9.125 of the midpoints
        GraphNode[] four = {node(P, 0, 10), node(P, 1, 3), node(P, 8, 30), node(P, 9, 12)};
        // The midpoints 5, 2, 19 and 10.5 sum to 36.5, and 36.5 / 4 = 9.125. With only one level
        // there is no child builder.
        assertEquals(0, build(four).size());
        for (GraphNode node : four) {
            assertEquals(9.125D, node.placementAt(0).position);
        }
    }
}
