package app.graph.ui;

/**
 * A component type of a RealizerConfig.
 */
public interface NodeSelection
{
}
