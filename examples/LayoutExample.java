/*
 * Builds a five-node graph in which two nodes are made children of a sized group node, and reads
 * the group and parent markings back through the graph's grouping providers. It then runs three
 * layout modules in a row on one view. Each module starts from the result of the one before, and
 * every step prints all node bounds.
 */
import app.graph.ui.DiagramGraph;
import app.graph.ui.GraphView;
import app.layout.AbstractLayoutProvider;
import app.layout.GraphTransformer;
import app.layout.GripLayoutProvider;
import app.layout.ShuffleLayout;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.layout.grouping.Grouping;

/**
 * Builds a small graph with a group node, shows it in a GraphView and runs layout modules on it.
 * Run after the build: java -cp target/classes examples/LayoutExample.java
 */
public class LayoutExample {

	public static void main(String[] args) {
		DiagramGraph graph = new DiagramGraph();
		Node group = graph.createNode();
		Node[] nodes = new Node[4];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = graph.createNode();
			// Node i starts at (10·i, 5·i), so the four nodes sit at (0,0), (10,5), (20,10) and
			// (30,15) before any layout.
			graph.setLocation(nodes[i], 10 * i, 5 * i);
		}
		graph.setSize(group, 80, 60);
		graph.setLocation(group, -5, -5);
		graph.setParent(nodes[0], group);
		graph.setParent(nodes[1], group);
		graph.createEdge(nodes[0], nodes[1]);
		graph.createEdge(nodes[1], nodes[2]);
		graph.createEdge(nodes[2], nodes[3]);
		// This edge starts at the group node itself, not at one of its children.
		graph.createEdge(group, nodes[3]);
		System.out.println("group node: " + graph.getDataProvider(Grouping.GROUP_KEY).getBool(group)
				+ ", parent of the first node: " + graph.getDataProvider(Grouping.PARENT_KEY).get(nodes[0]));

		GraphView view = new GraphView(graph);
		view.setSize(400, 300);
		print("before", graph);

		GraphTransformer transformer = new GraphTransformer();
		transformer.getOptions().set("OPERATION", "SCALE");
		transformer.getOptions().set("SCALE_FACTOR", 2.0);
		run(transformer, view);

		ShuffleLayout shuffle = new ShuffleLayout();
		shuffle.getOptions().set("MINIMAL_NODE_DISTANCE", 10);
		run(shuffle, view);

		GripLayoutProvider grip = new GripLayoutProvider();
		grip.getOptions().set("DETERMINISTIC_MODE", true);
		run(grip, view);
	}

	static void run(AbstractLayoutProvider module, GraphView view) {
		// Starts the module on the view, then prints the view's graph, so the printed boxes
		// include every earlier module's changes.
		module.start(view);
		print("after " + module.getName(), view.getGraph());
	}

	static void print(String title, DiagramGraph graph) {
		System.out.println(title + ":");
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			System.out.println("  " + nc.node() + " " + graph.getBounds(nc.node()));
		}
	}
}
