/*
 * Chains two layouters. canLayout needs both to agree, and doLayout runs them in turn on the same
 * graph, so the core sees the first one's result.
 */
package graphlib.layout.grouping;

import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;

/**
 * Runs an optional first layouter and then a core layouter as one layouter.
 */
public class LayouterAdapter implements Layouter {
    protected final Layouter first;
    protected final Layouter core;

    public LayouterAdapter(Layouter first, Layouter core) {
        this.first = first;
        this.core = core;
    }

    public boolean canLayout(LayoutGraph graph) {
        // first may be null and is then skipped; core must be set, because it is always called.
        return (first == null || first.canLayout(graph)) && core.canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        if (first != null) {
            first.doLayout(graph);
        }
        core.doLayout(graph);
    }
}
