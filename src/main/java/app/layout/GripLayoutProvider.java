/*
 * Connects the GRIP layout engine to the provider framework. createOptions builds an option set
 * whose defaults come from a fresh GripLayouter, and applyLayout reads the same keys back,
 * configures a new layouter and launches it. Both methods use the key constants below, so a value
 * is only picked up if it is stored and read under the same key.
 */
package app.layout;

import app.algorithms.ComponentLayouter;
import app.engine.organic.GripLayouter;
import app.options.OptionSet;

/**
 * Graph layout provider for the GRIP layout algorithm.
 */
public class GripLayoutProvider extends AbstractLayoutProvider {

    private static final String ALGORITHM_NAME = "GRIP";

    private static final String MULTI_THREADING_KEY = "ALLOW_MULTI_THREADING";
    private static final String DETERMINISTIC_KEY = "DETERMINISTIC_MODE";
    private static final String SMART_PLACEMENT_KEY = "SMART_INITIAL_PLACEMENT";
    private static final String NODE_SIZES_KEY = "USE_NODE_SIZES";
    private static final String INITIAL_TEMPERATURE_KEY = "INITIAL_TEMPERATURE";
    private static final String FINAL_ROUNDS_KEY = "FINAL_ROUNDS";
    private static final String INITIAL_ROUNDS_KEY = "INITIAL_ROUNDS";
    private static final String EDGE_LENGTH_KEY = "PREFERRED_EDGE_LENGTH";

    /**
     * Creates a new {@code GripLayoutProvider} registered under the GRIP algorithm name.
     */
    public GripLayoutProvider() {
        super(ALGORITHM_NAME);
    }

    /**
     * Creates a set of default options known to the new layout provider.
     */
    public OptionSet createOptions() {
        OptionSet options = new OptionSet(getName());

        // This layouter is created only to read the engine's default values, so the option
        // defaults follow whatever the engine starts with.
        final GripLayouter layouter = new GripLayouter();
        // Each integer option gets the engine default plus a minimum and maximum; for example,
        // edge length is limited to the range 5 through 300.
        options.addIntRange(EDGE_LENGTH_KEY,        layouter.getPreferredEdgeLength(),  5, 300);
        options.addIntRange(INITIAL_ROUNDS_KEY,     layouter.getInitialRounds(),  5,  50);
        options.addIntRange(FINAL_ROUNDS_KEY,       layouter.getFinalRounds(),  0, 100);
        options.addIntRange(INITIAL_TEMPERATURE_KEY,layouter.getInitialTemperature(), 5, 30);
        options.addBool(NODE_SIZES_KEY, layouter.isNodeSizeAware());
        options.addBool(DETERMINISTIC_KEY,      layouter.isDeterministic());
        // Unlike the other options, the multi-threading default is fixed to true rather than taken
        // from the layouter.
        options.addBool(MULTI_THREADING_KEY, true);

        return options;
    }

    /**
     * {@inheritDoc}
     */
    public void applyLayout() {
        OptionSet options = getOptions();
        // A new layouter is built on each call, so no settings carry over from an earlier run.
        final GripLayouter layouter = new GripLayouter();
        layouter.setPreferredEdgeLength(options.getInt(EDGE_LENGTH_KEY));
        layouter.setInitialRounds(options.getInt(INITIAL_ROUNDS_KEY));
        layouter.setFinalRounds(options.getInt(FINAL_ROUNDS_KEY));
        layouter.setInitialTemperature(options.getInt(INITIAL_TEMPERATURE_KEY));
        // Smart initial placement is always switched on here; no option value is read for it.
        layouter.setSmartInitialPlacement(true);
        layouter.setNodeSizeAware(options.getBool(NODE_SIZES_KEY));
        layouter.setDeterministic(options.getBool(DETERMINISTIC_KEY));
        layouter.setMultiThreadingAllowed(options.getBool(MULTI_THREADING_KEY));
        // select the arrangement style used for separate graph components
        layouter.getComponentStage().setStyle(ComponentLayouter.STYLE_ROWS);

        // The fully configured layouter is handed to the inherited launch routine.
        launchLayouter(layouter);
    }
}
