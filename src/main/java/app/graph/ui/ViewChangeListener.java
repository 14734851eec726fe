/*
 * Callback interface with a single method that receives the view that has just become current.
 */
package app.graph.ui;

/**
 * Told by a CanvasController when its current view changes.
 */
public interface ViewChangeListener
{
    void currentViewChanged(View view);
}
