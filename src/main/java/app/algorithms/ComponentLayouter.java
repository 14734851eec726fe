/*
 * Splits a graph into connected components, runs the core on a copy of each component through
 * layoutSubgraph and writes the results back. In the rows style it then moves the components so
 * they fill rows of a roughly square block. layoutSubgraph is public and also serves ShuffleStage;
 * it shows the core every data provider through CopyProvider, which translates between the copy's
 * nodes and edges and the original's.
 */
package app.algorithms;

import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeList;
import graphlib.geom.Rect;
import graphlib.layout.AbstractLayoutStage;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lays out each connected component of a graph on its own with the core layouter, then arranges
 * the components by the style.
 */
public class ComponentLayouter extends AbstractLayoutStage {

	/**
	 * Components side by side in rows, the rows about as wide as they are high together. With any
	 * other style the components stay where the core put them.
	 */
	public static final byte STYLE_ROWS = 8;

	/**
	 * The gap between components in a row and between rows; it is also added to each box when
	 * estimating the total area.
	 */
	private static final double SPACING = 20.0;

	private byte style = STYLE_ROWS;

	public ComponentLayouter() {
	}

	public ComponentLayouter(Layouter core) {
		super(core);
	}

	public void setStyle(byte style) {
		this.style = style;
	}

	public boolean canLayout(LayoutGraph graph) {
		return canLayoutCore(graph);
	}

	public void doLayout(LayoutGraph graph) {
		final List components = findComponents(graph);
		// An empty graph has no components and a connected graph has one; both go to the core as a
		// whole, with no copy made.
		if (components.size() < 2) {
			doLayoutCore(graph);
			return;
		}
		final List boxes = new ArrayList();
		for (int i = 0; i < components.size(); i++) {
			// Each component is laid out on its own copy, so the core never sees nodes of other
			// components; the boxes stay in component order for arrangeInRows.
			boxes.add(layoutSubgraph(graph, (NodeList) components.get(i), getCoreLayouter()));
		}
		if (style == STYLE_ROWS) {
			arrangeInRows(graph, components, boxes);
		}
	}

	/**
	 * The connected components, edges taken in both directions, each in the order of the graph's
	 * nodes.
	 */
	private static List findComponents(LayoutGraph graph) {
		final List result = new ArrayList();
		// Nodes are marked when queued, not when taken, so a node reached from two neighbours is
		// queued once and lands in exactly one component.
		final Set seen = new HashSet();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			if (seen.contains(nc.node())) {
				continue;
			}
			final NodeList component = new NodeList();
			final NodeList queue = new NodeList();
			queue.add(nc.node());
			seen.add(nc.node());
			while (!queue.isEmpty()) {
				final Node node = queue.popNode();
				component.add(node);
				for (NodeCursor neighbors = node.neighbors(); neighbors.ok(); neighbors.next()) {
					if (seen.add(neighbors.node())) {
						queue.add(neighbors.node());
					}
				}
			}
			result.add(component);
		}
		return result;
	}

	/**
	 * Runs the layouter on a copy of the subgraph that the nodes induce (boxes, bends and every data
	 * provider of the graph, read through the originals), writes the result back and returns its
	 * bounds.
	 */
	public static Rect layoutSubgraph(LayoutGraph graph, NodeList nodes, Layouter layouter) {
		final LayoutGraph part = new LayoutGraph();
		final Map copies = new HashMap();
		final Map originals = new HashMap();
		for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
			final Node node = nc.node();
			final Node copy = part.createNode();
			part.setSize(copy, graph.getWidth(node), graph.getHeight(node));
			part.setLocation(copy, graph.getX(node), graph.getY(node));
			copies.put(node, copy);
			originals.put(copy, node);
		}
		for (NodeCursor nc = nodes.nodes(); nc.ok(); nc.next()) {
			for (EdgeCursor ec = nc.node().outEdges(); ec.ok(); ec.next()) {
				final Edge edge = ec.edge();
				// Edges come from the out-edges of the given nodes, so the source is always in the
				// set. An edge is copied only when its target is in the set too, which drops edges
				// leaving the set and copies each inner edge once.
				if (!copies.containsKey(edge.target()))
					continue;
				final Edge copy = part.createEdge((Node) copies.get(edge.source()), (Node) copies.get(edge.target()));
				part.setBends(copy, graph.getBends(edge));
				copies.put(edge, copy);
				originals.put(copy, edge);
			}
		}
		for (Iterator keys = graph.getDataProviderKeys().iterator(); keys.hasNext();) {
			final Object key = keys.next();
			// Every provider is registered on the copy under its original key, so a core reading
			// any key sees the original's data for the copied nodes and edges.
			part.addDataProvider(key, new CopyProvider(graph.getDataProvider(key), originals, copies));
		}

		// With a null layouter the copy goes back unchanged, which still yields the nodes' bounds.
		if (layouter != null)
			layouter.doLayout(part);

		// originals holds both node and edge copies: node entries write back size and location,
		// and edge entries write back bends. Nodes outside the set and edges leaving it are left
		// as they were.
		for (Iterator it = originals.entrySet().iterator(); it.hasNext();) {
			final Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey() instanceof Node) {
				final Node copy = (Node) entry.getKey();
				final Node node = (Node) entry.getValue();
				graph.setSize(node, part.getWidth(copy), part.getHeight(copy));
				graph.setLocation(node, part.getX(copy), part.getY(copy));
			} else {
				graph.setBends((Edge) entry.getValue(), part.getBends((Edge) entry.getKey()));
			}
		}
		return part.getBoundingBox();
	}

	/**
	 * Moves the components into rows from the upper left corner of their common bounds.
	 */
	private static void arrangeInRows(LayoutGraph graph, List components, List boxes) {
		double area = 0;
		double widest = 0;
		double left = Double.MAX_VALUE;
		double top = Double.MAX_VALUE;
		for (int i = 0; i < boxes.size(); i++) {
			final Rect box = (Rect) boxes.get(i);
			area += (box.getWidth() + SPACING) * (box.getHeight() + SPACING);
			widest = Math.max(widest, box.getWidth());
			left = Math.min(left, box.getX());
			top = Math.min(top, box.getY());
		}
		// The row width is at least the widest box, so every box fits in a row; otherwise it is
		// the square root of the padded area. Example: four 80 x 80 boxes give an area of 4 · 100
		// · 100 = 40000 and a row width of 200.
		final double rowWidth = Math.max(widest, Math.sqrt(area));
		double x = left;
		double y = top;
		double rowHeight = 0;
		for (int i = 0; i < boxes.size(); i++) {
			final Rect box = (Rect) boxes.get(i);
			// A new row starts only when the row already holds a box and this box would pass the
			// row width. In the example, the second box ends at 100 + 80 = 180 ≤ 200 and stays in
			// the row. The third would end at 280, so it opens a row 80 + 20 lower, which gives a
			// 2 x 2 grid.
			if (x > left && x + box.getWidth() > left + rowWidth) {
				x = left;
				y += rowHeight + SPACING;
				rowHeight = 0;
			}
			// The offset moves the component's box corner to (x, y). All of the component's edges
			// lie inside it, so moving its nodes with their out-edge bends moves every bend of the
			// component.
			BendShifter.moveNodes(graph, ((NodeList) components.get(i)).nodes(), x - box.getX(), y - box.getY());
			x += box.getWidth() + SPACING;
			rowHeight = Math.max(rowHeight, box.getHeight());
		}
	}

	/**
	 * A provider of the original graph read by the copy: keys and node values are translated
	 * between copy and original.
	 */
	private static final class CopyProvider implements DataProvider {
		private final DataProvider provider;
		private final Map originals;
		private final Map copies;

		CopyProvider(DataProvider provider, Map originals, Map copies) {
			this.provider = provider;
			this.originals = originals;
			this.copies = copies;
		}

		private Object original(Object key) {
			final Object original = originals.get(key);
			// Keys that are not copies, such as labels, pass through unchanged.
			return original == null ? key : original;
		}

		public Object get(Object key) {
			final Object value = provider.get(original(key));
			// A value that is an original node or edge of the subgraph comes back as its copy. Any
			// other value, including a node outside the subgraph, is returned as it is.
			final Object copy = value == null ? null : copies.get(value);
			return copy == null ? value : copy;
		}

		public int getInt(Object key) {
			return provider.getInt(original(key));
		}

		public double getDouble(Object key) {
			return provider.getDouble(original(key));
		}

		public boolean getBool(Object key) {
			return provider.getBool(original(key));
		}
	}
}
