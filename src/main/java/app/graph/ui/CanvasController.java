/*
 * Keeps one current view; setView stores it and then notifies every registered ViewChangeListener.
 */
package app.graph.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current view and tells its listeners when another view becomes current.
 */
public class CanvasController
{
    private final List listeners = new ArrayList();
    private View view;
    
    public View getView() {
        return this.view;
    }
    
    public void setView(final View view) {
        // Setting the same view again does nothing, so listeners hear only real changes; null is
        // accepted and reported like any other view.
        if (view == this.view) {
            return;
        }
        this.view = view;
        // Listeners are told in the order they were added, after the new view is already stored.
        for (int i = 0; i < this.listeners.size(); i++) {
            ((ViewChangeListener)this.listeners.get(i)).currentViewChanged(view);
        }
    }
    
    public void addListener(final ViewChangeListener listener) {
        this.listeners.add(listener);
    }
    
    public void removeListener(final ViewChangeListener listener) {
        this.listeners.remove(listener);
    }
}
