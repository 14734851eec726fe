/*
 * Configures and launches a ShuffleLayouter wrapped in a ShuffleStage. createOptions exposes the
 * minimum node distance, the horizontal overlap criterion and whether bends are moved. applyLayout
 * turns those choices into a layouter and passes it to launchLayouter. The distance reaches the
 * layouter through a temporary per-node data provider that is removed once launchLayouter returns.
 */
package app.layout;

import app.algorithms.BendShifter;
import app.algorithms.ChainedLayouter;
import app.algorithms.shuffle.ShuffleLayouter;
import app.algorithms.shuffle.ShuffleStage;
import graphlib.base.Graph;
import graphlib.base.NodeCursor;
import graphlib.base.NodeMap;
import app.options.OptionSet;

public class ShuffleLayout extends AbstractLayoutProvider {

	final String[] overlapCriteria = { 
			"SHORTEST_MOVE",
			"INTERSECTION_BOX",
			"NODE_CENTER",
	};
	
	private static final String layoutName = "SHUFFLELAYOUT";
	
	private static final String nodeCenterValue = "NODE_CENTER";
	private static final String intersectionBoxValue = "INTERSECTION_BOX";
	private static final String horizontalOverlapKey = "HORIZONTAL_OVERLAP_CRITERIUM";
	private static final String shortestMoveValue = "SHORTEST_MOVE";
	private static final String minimalNodeDistanceKey = "MINIMAL_NODE_DISTANCE";
	private static final String moveBendsKey = "MOVE_BENDS";

	public ShuffleLayout() {
		super(layoutName);
	}
	
	public OptionSet createOptions() {
		OptionSet options = new OptionSet(getName());
		ShuffleLayouter graphLayouter = new ShuffleLayouter();
		// Defaults come from a fresh ShuffleLayouter; the distance is truncated to an int and
		// limited to 0 to 200.
		options.addIntRange(minimalNodeDistanceKey, (int) graphLayouter.getMinimalNodeDistance(), 0, 200);
		options.addEnum(horizontalOverlapKey, overlapCriteria, graphLayouter.getOverlapCriterion());
		options.addBool(moveBendsKey, true);
        return options;
	}

	protected void applyLayout() {
		OptionSet options = getOptions();
		ShuffleLayouter layouter = new ShuffleLayouter();
		Graph graph = getGraph();

	    // Every node gets the same distance, so an option value of 20 stores 20.0 for each node;
	    // the global minimum is then set to 0.0.
	    NodeMap oldNodeSizes = graph.createNodeMap();
		graph.addDataProvider(ShuffleLayouter.MINIMAL_DISTANCE_KEY, oldNodeSizes);
		double distance = options.getInt(minimalNodeDistanceKey);
		NodeCursor iter = graph.nodes();
		while (iter.ok()) {
			oldNodeSizes.setDouble(iter.node(), distance);
			iter.next();
		}
			
		layouter.setMinimalNodeDistance(0.0);
		layouter.setSimpleMode(false);
		layouter.setBarycenterMode(true);

		// criterion codes: 0 intersection box, 1 node center, 2 shortest move
		if (options.getString(horizontalOverlapKey).equals(overlapCriteria[1])) {
			layouter.setOverlapCriterion(ShuffleLayouter.INTERSECTION_BOX);
		} else if (options.getString(horizontalOverlapKey).equals(overlapCriteria[2])) {
			layouter.setOverlapCriterion(ShuffleLayouter.NODE_CENTER);
		} else {
			layouter.setOverlapCriterion(ShuffleLayouter.SHORTEST_MOVE);
		}

		try {
			ShuffleStage algorithm;
			if (options.getBool(moveBendsKey)) {
				// With bend moving on, a BendShifter is chained with the shuffle layouter inside
				// the stage.
				ChainedLayouter moveBends = new ChainedLayouter(new BendShifter(1.0), layouter);
				algorithm = new ShuffleStage(moveBends);
			} else {
				algorithm = new ShuffleStage(layouter);
			}

			launchLayouter(algorithm);
		} finally {
			// The provider is removed and the map disposed even if building or launching the stage
			// throws.
			graph.removeDataProvider(ShuffleLayouter.MINIMAL_DISTANCE_KEY);
			graph.disposeNodeMap(oldNodeSizes);
		}
	}
}
