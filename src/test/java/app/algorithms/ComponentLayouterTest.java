/*
 * Checks that ComponentLayouter hands each connected component to the core as a graph of its own
 * and then places the results. The stub core records the node count, the edge count and the MARK
 * value of the first node, then piles that component's nodes at the origin.
 */
package app.algorithms;

import static org.junit.jupiter.api.Assertions.*;

import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeMap;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ComponentLayouterTest {

	@Test
	void componentsLaidOutAloneAndSetSideBySide() {
		LayoutGraph g = new LayoutGraph();
		Node a = g.createNode(), b = g.createNode(), c = g.createNode();
		g.createEdge(a, b);
		g.setLocation(c, 500, 500);
		NodeMap marks = g.createNodeMap();
		// Only c is marked, so the 0 in the first record is how the unset mark of a reads.
		marks.setInt(c, 7);
		g.addDataProvider("MARK", marks);
		List seen = new ArrayList();
		// the core piles each component's nodes at (0,0) and reports what it saw
		new ComponentLayouter(new Layouter() {
			public boolean canLayout(LayoutGraph graph) {
				return true;
			}

			public void doLayout(LayoutGraph graph) {
				seen.add(graph.nodeCount() + "/" + graph.edgeCount() + "/" + graph.getDataProvider("MARK").getInt(graph.nodes().node()));
				for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
					graph.setLocation(nc.node(), 0, 0);
			}
		}).doLayout(g);
		// The component a-b is expected first, and the MARK provider must reach each component's
		// graph.
		assertEquals(List.of("2/1/0", "1/0/7"), seen);
		assertEquals(0, g.getX(a));
		assertEquals(g.getX(a), g.getX(b));
		// two 30x30 boxes with spacing 20 make rows about 71 wide: c goes to the second row
		assertEquals(0, g.getX(c));
		// A box height of 30 plus spacing of 20 puts the second row at y = 50.
		assertEquals(50, g.getY(c));
	}
}
