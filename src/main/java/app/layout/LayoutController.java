/*
 * Holds the view of one layout run, which the static viewOf reads back.
 */
package app.layout;

import app.graph.ui.GraphView;

/**
 * Ties a layout run to the view whose graph it lays out.
 */
class LayoutController {

	private final GraphView view;

	LayoutController(GraphView view) {
		this.view = view;
	}

	static GraphView viewOf(LayoutController controller) {
		return controller.view;
	}
}
