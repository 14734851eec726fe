package app.graph.ui.group;

/**
 * A component type of a RealizerConfig.
 */
public interface NodeAnnotation
{
}
