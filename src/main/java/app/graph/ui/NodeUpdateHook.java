/*
 * Callback type held in a RealizerConfig's updateHook slot.
 */
package app.graph.ui;

/**
 * Runs when a configuration is applied to a realizer, before its bounds are recomputed.
 */
public interface NodeUpdateHook
{
    void apply(NodeRealizer realizer);
}
