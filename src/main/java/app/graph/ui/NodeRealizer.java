/*
 * Per-node drawing state created by DiagramGraph.createNode. Its bounds are a snapshot:
 * updateBounds stores the node's current graph bounds, invalidate clears them, and
 * GraphView.refresh takes a new snapshot of every node before painting.
 */
package app.graph.ui;

import graphlib.base.Node;
import graphlib.geom.Rect;

/**
 * The realizer of a DiagramGraph node: its configuration, a data object and the bounds the view
 * draws, recomputed from the graph by updateBounds.
 */
public class NodeRealizer extends RouteFlags
{
    /**
     * One registry shared by every realizer.
     */
    private static final RealizerConfigRegistry registry = new RealizerConfigRegistry(new RegistryAccess());
    RealizerConfig config;
    private Object data;
    private Rect bounds;
    
    NodeRealizer(final DiagramGraph graph, final Node node) {
        super(graph, node);
        // Each realizer starts with the registry's default configuration.
        this.config = registry.getDefaultConfig();
        // Computed right away so getBounds is not null after construction.
        this.updateBounds();
    }
    
    public static RealizerConfigRegistry getRegistry() {
        return registry;
    }
    
    public Object getData() {
        return this.data;
    }
    
    public void setData(final Object data) {
        this.data = data;
    }
    
    /**
     * The bounds last computed, or null after invalidate until updateBounds runs.
     */
    public Rect getBounds() {
        return this.bounds;
    }
    
    void invalidate() {
        // GraphView skips drawing this node until updateBounds runs again.
        this.bounds = null;
    }
    
    void updateBounds() {
        this.bounds = this.graph.getBounds(this.node);
    }
}
