/*
 * Contract for layout algorithms: a caller asks canLayout, then doLayout changes the graph's
 * geometry in place. The two keys name optional providers that select the nodes and edges to act
 * on.
 */
package graphlib.layout;

/**
 * A layout algorithm that works on a LayoutGraph in place.
 */
public interface Layouter {
    /**
     * Key under which a graph may hold a provider marking the edges a layouter should act on.
     */
    Object SELECTED_EDGES = "Layouter.SELECTED_EDGES";

    /**
     * Key under which a graph may hold a provider marking the nodes a layouter should act on.
     */
    Object SELECTED_NODES = "Layouter.SELECTED_NODES";

    boolean canLayout(LayoutGraph graph);

    void doLayout(LayoutGraph graph);
}
