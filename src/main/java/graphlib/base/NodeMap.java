package graphlib.base;

/**
 * Values held for the nodes of a graph.
 */
public interface NodeMap extends DataAccessor {
}
