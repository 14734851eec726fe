/*
 * Runnable that lays out a single node through engine.layoutNode, using a LayoutSettingsCopy built
 * from the given settings when the task is created rather than when it runs.
 */
package app.layout.force;

class LayoutTask implements Runnable
{
    private final LayoutEngine engine;
    private NodeState node;
    private LayoutContext settings;

    LayoutTask (LayoutEngine engine, NodeState node, LayoutContext layoutSettings)
    {
        this.engine = engine;
        this.node = node;
        this.settings = new LayoutSettingsCopy(layoutSettings);
    }

    public NodeState getNode ()
    {
        return this.node;
    }

    public void run ()
    {
        this.engine.layoutNode(this.node, this.settings);
    }
}
