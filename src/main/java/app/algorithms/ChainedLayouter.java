/*
 * Lends the second layouter to a first one that is a layout stage, as that stage's core for one
 * doLayout call, and puts the stage's former core back afterwards. Any other first layouter leaves
 * the call to the adapter.
 */
package app.algorithms;

import graphlib.layout.AbstractLayoutStage;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;
import graphlib.layout.grouping.LayouterAdapter;

/**
 * Runs two layouters in turn; a first layouter that is a layout stage wraps the second, so that
 * its work before and after its core brackets the second one's.
 */
public class ChainedLayouter extends LayouterAdapter {

	public ChainedLayouter(Layouter first, Layouter core) {
		super(first, core);
	}

	public void doLayout(LayoutGraph graph) {
		if (!(first instanceof AbstractLayoutStage)) {
			super.doLayout(graph);
			return;
		}
		final AbstractLayoutStage stage = (AbstractLayoutStage) first;
		final Layouter former = stage.getCoreLayouter();
		stage.setCoreLayouter(core);
		// Restoring in finally leaves the stage with its former core even when the layout throws.
		try {
			stage.doLayout(graph);
		} finally {
			stage.setCoreLayouter(former);
		}
	}
}
