/*
 * Holds the provider keys that force-directed layouts read; the private constructor prevents
 * instances.
 */
package graphlib.layout.force;

/**
 * Keys of the data providers that force-directed layouts read from a graph.
 */
public final class ForceLayoutKeys {
    /**
     * Key of a node provider that is true for the nodes a layout may move.
     */
    public static final Object NODE_SUBSET = "ForceLayoutKeys.NODE_SUBSET";

    private ForceLayoutKeys() {
    }
}
