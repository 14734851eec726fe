/*
 * Runs the layout modules end to end on small DiagramGraphs wrapped in GraphViews: the graph
 * transformer's mirror, rotate, scale and translate operations, the random and shuffle layouts,
 * the grip layout provider, the selection layout stage, the layout task's view refresh and the tag
 * reader. Each module is set up through the OptionSet from getOptions before start or doLayout
 * runs it, and results are read back from the same graph. The static helpers build fixtures with
 * known sizes and top-left corners, so expected coordinates can be worked out by hand. Several
 * tests also check that keys a module adds for its run are gone afterwards.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.ui.DiagramGraph;
import app.graph.ui.GraphView;
import app.options.OptionSet;
import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;
import graphlib.geom.Rect;
import graphlib.layout.EdgeLabel;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class LayoutModulesTest {

	static Node node(DiagramGraph g, double x, double y, double w, double h) {
		Node n = g.createNode();
		g.setSize(n, w, h);
		g.setLocation(n, x, y);
		return n;
	}

	static void assertBox(LayoutGraph g, Node n, double x, double y) {
		assertEquals(x, g.getX(n), 1e-6);
		assertEquals(y, g.getY(n), 1e-6);
	}

	static void assertPoint(double x, double y, Object point) {
		assertEquals(x, ((Point) point).x, 1e-6);
		assertEquals(y, ((Point) point).y, 1e-6);
	}

	/** a(0,0) b(100,0) c(0,50), 30x30 each; edge a-b bent at (50,100). */
	static DiagramGraph threeNodes() {
		DiagramGraph g = new DiagramGraph();
		Node a = node(g, 0, 0, 30, 30);
		Node b = node(g, 100, 0, 30, 30);
		node(g, 0, 50, 30, 30);
		g.addBend(g.createEdge(a, b), 50, 100);
		return g;
	}

	/**
	 * settings alternate option keys and values; an odd count would read past the end of the
	 * array.
	 */
	static DiagramGraph transform(String operation, Object... settings) {
		DiagramGraph g = threeNodes();
		GraphTransformer t = new GraphTransformer();
		t.getOptions().set("OPERATION", operation);
		for (int i = 0; i < settings.length; i += 2)
			t.getOptions().set((String) settings[i], settings[i + 1]);
		t.start(new GraphView(g));
		return g;
	}

	@Test
	void graphTransformerOperations() {
		// Mirrors reflect about the center of the nodes' box, which spans x 0 to 130 and y 0 to
		// 80: a's y range 0..30 becomes 50..80, and the bend's y 100 becomes 80 - 100 = -20.
		DiagramGraph g = transform("MIRROR_ON_X-AXIS");
		assertBox(g, g.nodes().node(), 0, 50);
		assertPoint(50, -20, g.getBends(g.edges().edge()).get(0));
		// About the x center 65, a's range 0..30 becomes 100..130, and the bend's x 50 becomes 130
		// - 50 = 80.
		g = transform("MIRROR_ON_Y-AXIS");
		assertBox(g, g.nodes().node(), 100, 0);
		assertPoint(80, 100, g.getBends(g.edges().edge()).get(0));
		// A 90 degree turn about (65, 40) maps an offset (dx, dy) to (-dy, dx): a's center offset
		// (-50, -25) becomes (25, -50), so its center is (90, -10) and its top-left (75, -25); the
		// bend's offset (-15, 60) becomes (-60, -15), giving (5, 25).
		g = transform("ROTATE", "ROTATION_ANGLE", 90);
		assertBox(g, g.nodes().node(), 75, -25);
		assertPoint(5, 25, g.getBends(g.edges().edge()).get(0));
		// Scaling by 2 about (65, 40) doubles offsets and node sizes: a's center offset (-50, -25)
		// becomes (-100, -50), so its center is (-35, -10), and with width 60 its top-left is
		// (-65, -40); the bend's offset (-15, 60) becomes (-30, 120), giving (35, 160).
		g = transform("SCALE", "SCALE_FACTOR", 2, "SCALE_NODE_SIZE", true);
		assertBox(g, g.nodes().node(), -65, -40);
		assertEquals(60, g.getWidth(g.nodes().node()), 1e-6);
		assertPoint(35, 160, g.getBends(g.edges().edge()).get(0));
		g = transform("TRANSLATE", "TRANSLATE_X", 10, "TRANSLATE_Y", -5);
		assertBox(g, g.nodes().node(), 10, -5);
		assertPoint(60, 95, g.getBends(g.edges().edge()).get(0));
	}

	@Test
	void graphTransformerSelectionOnlyAndBestFit() {
		DiagramGraph g = threeNodes();
		// The only edge runs from a to b, so its target is b.
		Node b = g.edges().edge().target();
		g.setSelected(b, true);
		GraphTransformer t = new GraphTransformer();
		t.getOptions().set("OPERATION", "TRANSLATE");
		t.getOptions().set("TRANSLATE_X", 10);
		t.getOptions().set("ACT_ON_SELECTION_ONLY", true);
		t.start(new GraphView(g));
		// Only b, the selected node, moves by TRANSLATE_X; a stays at the origin, and the bend of
		// the edge to b stays at (50, 100).
		assertBox(g, g.nodes().node(), 0, 0);
		assertBox(g, b, 110, 0);
		assertPoint(50, 100, g.getBends(g.edges().edge()).get(0));
		// The selection key that the transformer used is removed from the graph afterwards.
		assertNull(g.getDataProvider(Layouter.SELECTED_NODES));

		// a wide graph in a tall view is turned upright, the angle option is overridden
		g = new DiagramGraph();
		node(g, 0, 0, 30, 30);
		node(g, 300, 0, 30, 30);
		GraphView view = new GraphView(g);
		// The view is 100 wide and 400 tall, while the nodes span 330 by 30, so only an upright
		// turn makes the graph fit.
		view.setSize(100, 400);
		t = new GraphTransformer();
		t.getOptions().set("OPERATION", "ROTATE");
		t.getOptions().set("APPLY_BEST_FIT_ROTATION", true);
		t.start(view);
		Rect box = g.getBoundingBox();
		assertTrue(box.getHeight() > 300 && box.getWidth() < 40, box.toString());
		// the best-fit choice is remembered as the new default
		assertTrue(t.createOptions().getBool("APPLY_BEST_FIT_ROTATION"));
		// the angle group is enabled only while ROTATE is chosen
		assertTrue(t.getOptions().isEnabled("ROTATION_ANGLE"));
		// Choosing another operation changes which option groups are enabled on the same option
		// set.
		t.getOptions().set("OPERATION", "SCALE");
		assertFalse(t.getOptions().isEnabled("ROTATION_ANGLE"));
		assertTrue(t.getOptions().isEnabled("SCALE_FACTOR"));
	}

	@Test
	void optionSetRefusesUnknownKeysAndValues() {
		OptionSet options = new GraphTransformer().getOptions();
		// Reads of unknown keys, and writes that are out of range, not among the listed choices or
		// of the wrong type, are all refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> options.getInt("NONE"));
		assertThrows(IllegalArgumentException.class, () -> options.set("ROTATION_ANGLE", 400));
		assertThrows(IllegalArgumentException.class, () -> options.set("OPERATION", "SPIN"));
		assertThrows(IllegalArgumentException.class, () -> options.set("SCALE_NODE_SIZE", "yes"));
		// An integer given for a choice option selects by position, and position 2 is ROTATE.
		options.set("OPERATION", 2);
		assertEquals("ROTATE", options.getString("OPERATION"));
	}

	@Test
	void randomLayouterChangesPositionsInsideVisibleRect() throws Exception {
		DiagramGraph g = threeNodes();
		GraphView view = new GraphView(g);
		view.setSize(400, 300);
		RandomLayouter random = new RandomLayouter();
		random.start(view);
		List first = centers(g);
		Thread.sleep(5);
		random.start(view);
		assertNotEquals(first, centers(g));
		// Every node ends inside the view's 400 by 300 rectangle, and the edge's bend is removed.
		for (NodeCursor nc = g.nodes(); nc.ok(); nc.next())
			assertTrue(new Rect(0, 0, 400, 300).contains(g.getBounds(nc.node())), g.getBounds(nc.node()).toString());
		assertTrue(g.getBends(g.edges().edge()).isEmpty());
	}

	/**
	 * Each center becomes an "x y" string, so list equality compares exact positions and any moved
	 * node makes two runs differ.
	 */
	static List centers(LayoutGraph g) {
		List result = new ArrayList();
		for (NodeCursor nc = g.nodes(); nc.ok(); nc.next())
			result.add(g.getCenterX(nc.node()) + " " + g.getCenterY(nc.node()));
		return result;
	}

	@Test
	void shuffleLayoutKeepsMinimalDistance() {
		DiagramGraph g = new DiagramGraph();
		// Six 30-wide nodes step 5 apart in x and 3 in y, with heights 20 to 25, so every pair
		// overlaps at the start.
		for (int i = 0; i < 6; i++)
			node(g, i * 5, i * 3, 30, 20 + i);
		// Both ends are the first node, so e is a self-loop; its bend at (15, 10) is the center of
		// that 30 by 20 node.
		Edge e = g.createEdge(g.nodes().node(), g.nodes().node());
		g.addBend(e, 15, 10);
		ShuffleLayout shuffle = new ShuffleLayout();
		shuffle.getOptions().set("MINIMAL_NODE_DISTANCE", 15);
		shuffle.start(new GraphView(g));
		for (NodeCursor a = g.nodes(); a.ok(); a.next())
			for (NodeCursor b = g.nodes(); b.ok(); b.next()) {
				Rect p = g.getBounds(a.node()), q = g.getBounds(b.node());
				// gap is the largest of the four signed separations, so it reaches 15 exactly when
				// the boxes are 15 apart along some axis; for p at x 0..30 and q at x 50..80 it is
				// 20, from q.x - p.maxX.
				double gap = Math.max(Math.max(q.getX() - p.getMaxX(), p.getX() - q.getMaxX()),
						Math.max(q.getY() - p.getMaxY(), p.getY() - q.getMaxY()));
				assertTrue(a.node() == b.node() || gap >= 15 - 1e-6, String.valueOf(gap));
			}
		// the bend of the loop at the first node (at its center) followed it
		Point center = g.getCenter(g.nodes().node());
		assertPoint(center.x, center.y, g.getBends(e).get(0));
		// The distance key that the shuffle added for its run is gone afterwards.
		assertNull(g.getDataProvider(app.algorithms.shuffle.ShuffleLayouter.MINIMAL_DISTANCE_KEY));
	}

	@Test
	void shuffleLayoutSeparatesSiblingsAndKeepsChildrenInTheirGroup() {
		DiagramGraph g = new DiagramGraph();
		Node group = node(g, 0, 0, 60, 60);
		Node c1 = node(g, 10, 10, 30, 30);
		Node c2 = node(g, 20, 20, 30, 30);
		g.setParent(c1, group);
		g.setParent(c2, group);
		Node top = node(g, 50, 50, 30, 30);
		ShuffleLayout shuffle = new ShuffleLayout();
		shuffle.getOptions().set("MINIMAL_NODE_DISTANCE", 5);
		shuffle.start(new GraphView(g));
		// The children stay within the group's box and apart from each other, and the group as a
		// whole is kept clear of the top-level node.
		Rect box = g.getBounds(group);
		assertTrue(box.contains(g.getBounds(c1)) && box.contains(g.getBounds(c2)), box.toString());
		assertFalse(g.getBounds(c1).intersects(g.getBounds(c2)));
		assertFalse(box.intersects(g.getBounds(top)));
	}

	/** Where the option's criterion moves b off a (100x20 at 0,0), relative to a. */
	static Point shuffled(String criterion, double bx, double by, double bw, double bh) {
		DiagramGraph g = new DiagramGraph();
		Node a = node(g, 0, 0, 100, 20);
		Node b = node(g, bx, by, bw, bh);
		ShuffleLayout shuffle = new ShuffleLayout();
		shuffle.getOptions().set("HORIZONTAL_OVERLAP_CRITERIUM", criterion);
		// A distance of 0 lets b end up touching a, so each expected offset is the exact length of
		// the chosen move.
		shuffle.getOptions().set("MINIMAL_NODE_DISTANCE", 0);
		shuffle.start(new GraphView(g));
		return new Point(g.getX(b) - g.getX(a), g.getY(b) - g.getY(a));
	}

	@Test
	void shuffleCriterionEntriesMapToTheirRules() {
		// intersection box: thinner side of the intersection; center: axis of the larger center
		// offset; shortest move: the smallest of the four moves
		assertPoint(-10, 5, shuffled("INTERSECTION_BOX", 40, 5, 10, 30));
		// The centers (50, 10) and (45, 20) differ more in y, so b moves down 15 to y 20; the four
		// moves are left 50, right 60, up 35 and down 15, so the shortest is also down.
		assertPoint(40, 20, shuffled("NODE_CENTER", 40, 5, 10, 30));
		assertPoint(40, 20, shuffled("SHORTEST_MOVE", 40, 5, 10, 30));
		// b spans x 10..30 and y -2..18; the overlap is 20 wide and 18 tall, so b moves up 18 to y
		// -20.
		assertPoint(10, -20, shuffled("INTERSECTION_BOX", 10, -2, 20, 20));
		// The centers (50, 10) and (20, 8) differ more in x, so b moves left 30 to x -20; the
		// moves are left 30, right 90, up 18 and down 22, so the shortest is up.
		assertPoint(-20, -2, shuffled("NODE_CENTER", 10, -2, 20, 20));
		assertPoint(10, -20, shuffled("SHORTEST_MOVE", 10, -2, 20, 20));
	}

	@Test
	void gripLayoutProviderSpacesConnectedNodesByEdgeLength() {
		for (boolean deterministic : new boolean[] {true, false}) {
			DiagramGraph g = new DiagramGraph();
			Node[] n = new Node[5];
			for (int i = 0; i < n.length; i++)
				n[i] = node(g, i, i, 30, 30);
			for (int i = 0; i < 3; i++)
				g.createEdge(n[i], n[i + 1]);
			GripLayoutProvider grip = new GripLayoutProvider();
			grip.getOptions().set("PREFERRED_EDGE_LENGTH", 100);
			grip.getOptions().set("DETERMINISTIC_MODE", deterministic);
			grip.start(new GraphView(g));
			for (int i = 0; i < 3; i++) {
				double d = g.getCenter(n[i]).distanceTo(g.getCenter(n[i + 1]));
				// Connected centers must end within 50 of the preferred length 100, in both modes.
				assertTrue(d > 50 && d < 150, deterministic + " " + d);
			}
			// The unconnected node 4 must still not overlap any other node.
			for (int i = 0; i < 4; i++)
				assertFalse(g.getBounds(n[4]).intersects(g.getBounds(n[i])), deterministic + " " + i);
		}
	}

	@Test
	void selectionLayouterRoutesGroupEdgesAndPlacesTheirLabels() {
		DiagramGraph g = new DiagramGraph();
		Node group = node(g, 0, 0, 100, 100);
		Node child = node(g, 10, 10, 30, 30);
		g.setParent(child, group);
		Node n2 = node(g, 200, 0, 30, 30);
		Node n3 = node(g, 200, 200, 30, 30);
		Edge groupEdge = g.createEdge(group, n2);
		Edge plain = g.createEdge(n2, n3);
		// Bends far off the straight lines show which edges were routed.
		g.addBend(groupEdge, 100, 300);
		g.addBend(plain, 0, 300);
		EdgeLabel groupLabel = g.addEdgeLabel(groupEdge, 10, 4);
		EdgeLabel plainLabel = g.addEdgeLabel(plain, 10, 4);
		SelectionLayouter stage = new SelectionLayouter();
		stage.doLayout(g);
		assertTrue(g.getBends(groupEdge).isEmpty());
		// The group edge's label is placed, while the plain edge's label keeps its starting box at
		// (0, 0).
		assertEquals(new Rect(127.5, 30.5, 10, 4).toString(), groupLabel.getBox().toString());
		assertEquals(new Rect(0, 0, 10, 4).toString(), plainLabel.getBox().toString());
		// The stage takes edges out only for its run: the count is back to 2, and the label
		// selection key is removed.
		assertEquals(2, g.edgeCount());
		assertNull(g.getDataProvider("SELECTED_LABELS"));
		// a second run of the same stage routes every edge again
		g.addBend(groupEdge, 100, 300);
		g.addBend(plain, 0, 300);
		stage.doLayout(g);
		assertTrue(g.getBends(groupEdge).isEmpty() && g.getBends(plain).isEmpty());

		// the core sees the graph without the group edge, then again with it marked
		List counts = new ArrayList();
		// The stub core records the edge count it sees and whether selected edges are marked;
		// SELECTED_EDGES is the constant inherited from Layouter.
		stage.setCoreLayouter(new Layouter() {
			public boolean canLayout(LayoutGraph graph) {
				return true;
			}

			public void doLayout(LayoutGraph graph) {
				counts.add(graph.edgeCount() + (graph.getDataProvider(SELECTED_EDGES) == null ? "" : "marked"));
			}
		});
		stage.doLayout(g);
		// The core is called twice: first with the group edge out of the graph, then with it back
		// and marked.
		assertEquals(Arrays.asList("1", "2marked"), counts);
		// a provider held under the selection key before is put back
		graphlib.base.DataProvider old = graphlib.util.DataProviders.constant(Boolean.FALSE);
		g.addDataProvider(Layouter.SELECTED_EDGES, old);
		stage.doLayout(g);
		// A provider that was held under the key before the run is put back instead of being
		// removed.
		assertSame(old, g.getDataProvider(Layouter.SELECTED_EDGES));
		g.removeDataProvider(Layouter.SELECTED_EDGES);
		// a flat graph goes to the core once, with every edge
		counts.clear();
		// Both the parent link and the group flag are cleared, so no group node remains.
		g.setParent(child, null);
		((graphlib.base.NodeMap) g.getDataProvider(graphlib.layout.grouping.Grouping.GROUP_KEY)).setBool(group, false);
		stage.doLayout(g);
		// With no groups the core is called once, and it sees both edges unmarked.
		assertEquals(Arrays.asList("2"), counts);
		// without a core layouter the marked edges are left alone
		g.setParent(child, group);
		g.addBend(groupEdge, 5, 5);
		stage.setCoreLayouter(null);
		stage.doLayout(g);
		// With a null core the stage still runs, and the group edge keeps its bend at (5, 5).
		assertEquals(1, g.getBends(groupEdge).size());
	}

	@Test
	void layoutTaskRefreshesItsOwnView() {
		int[] counts = new int[2];
		class CountingView extends GraphView {
			final int slot;

			CountingView(int slot) {
				super(new DiagramGraph());
				this.slot = slot;
			}

			public void updateView() {
				counts[slot]++;
			}
		}
		CountingView mine = new CountingView(0);
		// A second view exists so that a refresh reaching every view, not just the controller's,
		// would show in slot 1.
		new CountingView(1);
		new LayoutTask(new LayoutController(mine)).run();
		assertArrayEquals(new int[] {1, 0}, counts);
	}

	@Test
	void propertiesReaderReadsTags() {
		// Text before the tag is skipped, and quoted values keep their inner space.
		Properties p = PropertiesReader.readProperties(new Tokenizer("x <node id=\"n1\" label=\"a b\">"), "node");
		assertEquals("n1", p.getProperty("id"));
		assertEquals("a b", p.getProperty("label"));
		// The result is null when the first tag has another name.
		assertNull(PropertiesReader.readProperties(new Tokenizer("<edge id=\"e\">"), "node"));
		assertEquals("hello world", PropertiesReader.readText(new Tokenizer("hello world<b>"), "b"));
		// readText gives null when the input ends without the tag, and also when the name only
		// appears as plain text.
		assertNull(PropertiesReader.readText(new Tokenizer("hello"), "b"));
		assertNull(PropertiesReader.readText(new Tokenizer("say b"), "b"));
		// A different tag ahead of the word node gives null; plain text reading node is not the
		// tag.
		assertNull(PropertiesReader.readProperties(new Tokenizer("<a> node"), "node"));
		// readText returns the text up to the named tag, whatever attributes that tag has.
		assertEquals("see ", PropertiesReader.readText(new Tokenizer("see <a href=\"x\">link"), "a"));
		assertEquals("x", PropertiesReader.readText(new Tokenizer("x<a i=\"1\" j=\"2\" k=\"3\">"), "a"));
		p = new Properties();
		// readTagName returns the name and stores only attributes that have values, so the bare
		// flag is dropped.
		assertEquals("edge", PropertiesReader.readTagName(new Tokenizer("<edge w=\"2\" flag>"), p));
		assertEquals("{w=2}", p.toString());
		assertNull(PropertiesReader.readTagName(new Tokenizer("no tag"), p));
	}
}
