/*
 * Base for layout stages that wrap a core layouter held in a settable field. Subclasses call
 * canLayoutCore and doLayoutCore around their own work. Both treat a missing core as nothing to
 * do, so canLayoutCore returns true when there is none.
 */
package graphlib.layout;

/**
 * A layouter that does its own work around a core layouter.
 */
public abstract class AbstractLayoutStage implements Layouter {
    private Layouter core;

    protected AbstractLayoutStage() {
    }

    protected AbstractLayoutStage(Layouter core) {
        this.core = core;
    }

    public Layouter getCoreLayouter() {
        return core;
    }

    public void setCoreLayouter(Layouter core) {
        this.core = core;
    }

    protected boolean canLayoutCore(LayoutGraph graph) {
        // Reads the core through getCoreLayouter, so a subclass that overrides that getter decides
        // which core is checked.
        return getCoreLayouter() == null || getCoreLayouter().canLayout(graph);
    }

    /**
     * Runs the core layouter that getCoreLayouter hands out; without one nothing happens.
     */
    protected void doLayoutCore(LayoutGraph graph) {
        if (getCoreLayouter() != null) {
            getCoreLayouter().doLayout(graph);
        }
    }
}
