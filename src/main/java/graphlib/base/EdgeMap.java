package graphlib.base;

/**
 * Values held for the edges of a graph.
 */
public interface EdgeMap extends DataAccessor {
}
