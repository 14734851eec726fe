/*
 * Scatters the graph's nodes with a RandomArranger that lays out components in rows, bounded by
 * the view's visible area when a view exists.
 */
package app.layout;

import app.algorithms.ComponentLayouter;
import app.algorithms.random.RandomArranger;

public class RandomLayouter extends AbstractLayoutProvider {
	
	private RandomArranger randomizer;
	
	public RandomLayouter() {
		super("Random");
	}

	public void initialize(){
		randomizer = new RandomArranger();
		randomizer.getComponentLayouter().setStyle(ComponentLayouter.STYLE_ROWS);
		
		if (getView() != null)
			randomizer.setLayoutBounds(getView().getVisibleRect());
	}
	
	public void cleanup() {	
	}
	
	public void applyLayout() {
		// Seeding from the clock gives a different arrangement on each run.
		randomizer.setSeed(System.currentTimeMillis());
		launchLayouter(randomizer);
	}
	
}
