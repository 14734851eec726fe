/*
 * A label box tied to an edge. Its size is fixed when LayoutGraph.addEdgeLabel creates it, and its
 * location can change afterwards.
 */
package graphlib.layout;

import graphlib.base.Edge;
import graphlib.geom.Rect;

/**
 * A label box that belongs to an edge.
 */
public class EdgeLabel {
    private final Edge edge;
    /**
     * The location starts at (0,0) until setLocation is called.
     */
    private double x;
    private double y;
    private final double width;
    private final double height;

    EdgeLabel(Edge edge, double width, double height) {
        this.edge = edge;
        this.width = width;
        this.height = height;
    }

    public Edge getEdge() {
        return edge;
    }

    public Rect getBox() {
        // A new Rect is built on each call, so moving the label later does not change a box
        // already handed out.
        return new Rect(x, y, width, height);
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
