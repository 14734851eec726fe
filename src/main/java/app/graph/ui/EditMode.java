/*
 * Base mouse listener for editing; activate records the view it works on and setActive stores a
 * flag.
 */
package app.graph.ui;

import javax.swing.event.MouseInputAdapter;

/**
 * An edit mode: receives the mouse events of the GraphView it is attached to.
 */
public class EditMode extends MouseInputAdapter
{
    private boolean active;
    private GraphView view;
    
    public void setActive(final boolean active) {
        this.active = active;
    }
    
    /**
     * Only records the view; GraphView.attachMode does the listener registration.
     */
    public void activate(final GraphView view) {
        this.view = view;
    }
    
    public GraphView getView() {
        return this.view;
    }
}
