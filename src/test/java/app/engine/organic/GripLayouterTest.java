/*
 * Checks that GripLayouter keeps a group's children inside the group and other nodes out of it,
 * over two runs on the same graph. Node 0 is the group and has no edges. The edges run
 * 1-2-3-4-5-6, so the path leaves the group between nodes 4 and 5.
 */
package app.engine.organic;

import graphlib.base.Node;
import graphlib.base.NodeMap;
import graphlib.geom.Rect;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;
import graphlib.util.Maps;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GripLayouterTest {
    @Test
    void groupChildrenEndInsideTheGroup() {
        // node 0 is a group of 200 by 150 holding a path of four; two more nodes hang outside
        final LayoutGraph graph = new LayoutGraph();
        final Node[] nodes = new Node[7];
        for (int i = 0; i < 7; i++) {
            nodes[i] = graph.createNode();
        }
        // Edges start at i = 2, so node 0 stays unconnected and node 1 begins the path.
        for (int i = 2; i < 7; i++) {
            graph.createEdge(nodes[i - 1], nodes[i]);
        }
        final Node g = nodes[0];
        final NodeMap group = Maps.createNodeMap();
        final NodeMap parent = Maps.createNodeMap();
        group.setBool(g, true);
        for (int i = 1; i <= 4; i++) {
            parent.set(nodes[i], g);
        }
        graph.addDataProvider(Grouping.GROUP_KEY, group);
        graph.addDataProvider(Grouping.PARENT_KEY, parent);
        graph.setSize(g, 200, 150);
        // With the 200 by 150 size this puts the group's corner at (200,225), the box the asserts
        // expect.
        graph.setCenter(g, 300, 300);
        // without node sizes at the default edge length, then with them at the longest one
        for (int sizes = 0; sizes < 2; sizes++) {
            // A fresh layouter is made for each run, but the second run starts from the positions
            // the first one left.
            final GripLayouter layouter = new GripLayouter();
            layouter.setDeterministic(true);
            layouter.setNodeSizeAware(sizes == 1);
            layouter.setPreferredEdgeLength(sizes == 1 ? 300 : 80);
            layouter.doLayout(graph);
            final Rect box = graph.getBounds(g);
            // Compared as strings because Rect does not override equals; the group's box must come
            // out unchanged.
            assertEquals(new Rect(200, 225, 200, 150).toString(), box.toString());
            for (int i = 1; i < 7; i++) {
                final Rect child = graph.getBounds(nodes[i]);
                // with node sizes the whole box, otherwise the center
                final boolean inside = sizes == 1 ? box.contains(child) : box.contains(child.getCenterX(), child.getCenterY());
                // Nodes 1 to 4 must count as inside the group, and nodes 5 and 6 as outside.
                assertEquals(i <= 4, inside, child.toString());
                // intersects is strict, so nodes 5 and 6 may touch the group's border but must not
                // overlap it.
                assertEquals(i <= 4, box.intersects(child), child.toString());
            }
        }
    }
}
