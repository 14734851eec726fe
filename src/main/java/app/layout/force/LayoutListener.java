/*
 * Callback interface that receives a layout context and the layout data to update from.
 */
package app.layout.force;

public abstract interface LayoutListener
{
    public abstract void update (LayoutContext settings, LayoutData data);
}
