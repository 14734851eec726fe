/*
 * Base for pluggable route costs. setup empties the named cost table, init captures the run's
 * context from the edge's LayoutData, subclasses price each step in edgePenalty and may log parts
 * of that price through recordCost, and reset drops the context.
 */
package app.layout.grouping;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cost of route steps. A run calls, for each edge, setup, init, edgePenalty for its steps and
 * reset; reset clears what setup sets, so setup comes again before the next edge.
 */
abstract class EdgePenalty {
    private LayoutContext context;
    /**
     * LinkedHashMap keeps cost names in the order first recorded.
     */
    final Map costs = new LinkedHashMap();   // cost name -> Double

    // a new run starts without the former run's cost entries
    protected void setup(LayoutSetup setup) {
        this.costs.clear();
    }

    protected void init(LayoutData data) {
        this.context = data.context();
    }

    protected void reset() {
        this.context = null;
    }

    /**
     * Prices one route step; context() is set only between init and reset.
     */
    protected abstract double edgePenalty(EdgeRoute route);

    // enters the cost under its name, added to the former entry when accumulate is set
    protected void recordCost(String name, double cost, boolean accumulate) {
        Double former = (Double)this.costs.get(name);
        // Example: former 2 and cost 3 give 5 with accumulate, or 3 without it; a missing former
        // entry always stores the cost itself.
        this.costs.put(name, Double.valueOf(accumulate && former != null ? former.doubleValue() + cost : cost));
    }

    LayoutContext context() {
        return this.context;
    }
}
