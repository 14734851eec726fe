/*
 * Runs one layout module on a GraphView in a fixed order. start records the view, makes sure the
 * options exist, then calls initialize, applyLayout and cleanup, and cleanup runs even when
 * applyLayout throws. Subclasses do their work in applyLayout, typically through launchLayouter,
 * which lays out the view's graph and then refreshes the view.
 */
package app.layout;

import app.graph.ui.DiagramGraph;
import app.graph.ui.GraphView;
import app.options.OptionSet;
import graphlib.base.Node;
import graphlib.layout.Layouter;
import graphlib.util.DataProviderAdapter;

/**
 * A layout module with a name and options, started on the graph of a GraphView.
 */
public abstract class AbstractLayoutProvider {

	private final String name;
	private OptionSet options;
	/**
	 * Set only by start, and getGraph reads through it, so getGraph fails on a null view before
	 * the first start.
	 */
	private GraphView view;

	protected AbstractLayoutProvider(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The options a new module starts with; this one has none.
	 */
	public OptionSet createOptions() {
		return new OptionSet(name);
	}

	/**
	 * The module's options, made by createOptions on the first call and held from then on.
	 */
	public OptionSet getOptions() {
		if (options == null)
			options = createOptions();
		return options;
	}

	public GraphView getView() {
		return view;
	}

	public DiagramGraph getGraph() {
		return view.getGraph();
	}

	protected void initialize() {
	}

	protected abstract void applyLayout();

	protected void cleanup() {
	}

	/**
	 * Lays out the view's graph with the current options and shows the result.
	 */
	public void start(GraphView view) {
		this.view = view;
		// Called for its side effect, so the options exist before initialize or applyLayout runs.
		getOptions();
		initialize();
		try {
			applyLayout();
		} finally {
			cleanup();
		}
	}

	/**
	 * Runs the layouter on the view's graph, its selected nodes marked under SELECTED_NODES unless
	 * the graph already holds a provider there, then refreshes the view.
	 */
	protected void launchLayouter(Layouter layouter) {
		final DiagramGraph graph = getGraph();
		// A provider the caller already put under the key is used as it is and left in place; only
		// the temporary one is removed afterwards, even when doLayout throws.
		final boolean markSelection = graph.getDataProvider(Layouter.SELECTED_NODES) == null;
		if (markSelection) {
			graph.addDataProvider(Layouter.SELECTED_NODES, new DataProviderAdapter() {
				public boolean getBool(Object node) {
					return graph.isSelected((Node) node);
				}
			});
		}
		try {
			layouter.doLayout(graph);
		} finally {
			if (markSelection)
				graph.removeDataProvider(Layouter.SELECTED_NODES);
		}
		new LayoutTask(new LayoutController(view)).run();
	}
}
