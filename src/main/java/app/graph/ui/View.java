package app.graph.ui;

/**
 * Something a CanvasController can show as its current view.
 */
public interface View
{
}
