/*
 * Exposes the data object stored on a node's NodeRealizer through the DataAccessor interface, with
 * the node itself as the key. The typed getters return 0, 0.0 or false and the typed setters do
 * nothing.
 */
package app.graph.ui;

import graphlib.base.DataAccessor;
import graphlib.base.Graph;
import graphlib.base.Node;

class NodeDataProvider implements DataAccessor
{
    public int getInt(final Object key) {
        return 0;
    }
    
    public double getDouble(final Object key) {
        return 0.0;
    }
    
    public boolean getBool(final Object key) {
        return false;
    }
    
    public void setDouble(final Object key, final double value) {
    }
    
    public void setInt(final Object key, final int value) {
    }
    
    public void setBool(final Object key, final boolean value) {
    }
    
    /**
     * Returns null unless the key is a Node whose graph is a DiagramGraph and whose realizer is a
     * NodeRealizer.
     */
    public Object get(final Object key) {
        if (key instanceof Node) {
            final Graph graph = ((Node)key).graph();
            if (graph instanceof DiagramGraph) {
                final RouteFlags realizer = ((DiagramGraph)graph).realizerOf((Node)key);
                if (realizer instanceof NodeRealizer) {
                    return ((NodeRealizer)realizer).getData();
                }
            }
        }
        return null;
    }
    
    /**
     * A key that fails any of the checks get makes is ignored without error.
     */
    public void set(final Object key, final Object data) {
        if (key instanceof Node) {
            final Graph graph = ((Node)key).graph();
            if (graph instanceof DiagramGraph) {
                final RouteFlags realizer = ((DiagramGraph)graph).realizerOf((Node)key);
                if (realizer instanceof NodeRealizer) {
                    ((NodeRealizer)realizer).setData(data);
                }
            }
        }
    }
}
