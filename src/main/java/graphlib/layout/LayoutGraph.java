/*
 * Adds geometry to a graph: node boxes, edge bend lists and edge labels, each kept in its own map
 * keyed by node or edge. Boxes are made lazily, so the first read of any node stores a default 30
 * by 30 box at the origin. Bend lists are copied on the way in and out, except that addBend
 * appends to the stored list. getPath and getBoundingBox combine boxes and bends into the drawn
 * shape of the graph.
 */
package graphlib.layout;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Graph;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;
import graphlib.geom.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph whose nodes have boxes and whose edges have paths of bends and labels.
 */
public class LayoutGraph extends Graph {
    /**
     * Width and height that a new node's box starts with.
     */
    public static final double DEFAULT_NODE_SIZE = 30.0D;

    /**
     * Maps a node to a double[4] of x, y, width and height; the setters change these arrays in
     * place.
     */
    private final Map boxes = new HashMap();
    /**
     * Maps an edge to its list of Point; an edge with no entry is drawn straight.
     */
    private final Map bends = new HashMap();
    private final Map labels = new HashMap();

    /**
     * Getters create and store a box too, so merely reading a node adds an entry.
     */
    private double[] box(Node node) {
        double[] box = (double[]) boxes.get(node);
        if (box == null) {
            box = new double[]{0.0D, 0.0D, DEFAULT_NODE_SIZE, DEFAULT_NODE_SIZE};
            boxes.put(node, box);
        }
        return box;
    }

    public double getX(Node node) {
        return box(node)[0];
    }

    public double getY(Node node) {
        return box(node)[1];
    }

    public double getWidth(Node node) {
        return box(node)[2];
    }

    public double getHeight(Node node) {
        return box(node)[3];
    }

    public double getCenterX(Node node) {
        // Example: a default box at (10,20) has its center at (25,35).
        return box(node)[0] + box(node)[2] / 2.0D;
    }

    public double getCenterY(Node node) {
        return box(node)[1] + box(node)[3] / 2.0D;
    }

    public Point getCenter(Node node) {
        return new Point(getCenterX(node), getCenterY(node));
    }

    public Rect getBounds(Node node) {
        final double[] box = box(node);
        return new Rect(box[0], box[1], box[2], box[3]);
    }

    /**
     * Sets the upper left corner of the node's box.
     */
    public void setLocation(Node node, double x, double y) {
        box(node)[0] = x;
        box(node)[1] = y;
    }

    public void setCenter(Node node, double x, double y) {
        // Uses the current size: a 200 by 150 box centered at (300,300) gets its corner at
        // (200,225).
        setLocation(node, x - getWidth(node) / 2.0D, y - getHeight(node) / 2.0D);
    }

    /**
     * Changes width and height; the upper left corner stays.
     */
    public void setSize(Node node, double width, double height) {
        box(node)[2] = width;
        box(node)[3] = height;
    }

    public void moveBy(Node node, double dx, double dy) {
        box(node)[0] += dx;
        box(node)[1] += dy;
    }

    /**
     * The smallest rectangle holding every node box and bend, or null for an empty graph.
     */
    public Rect getBoundingBox() {
        Rect result = null;
        for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
            final Rect bounds = getBounds(nc.node());
            // The first box seeds the union, so no empty box at the origin gets mixed in.
            result = result == null ? bounds : result.union(bounds);
        }
        for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
            final List points = getBends(ec.edge());
            for (int i = 0; i < points.size(); i++) {
                final Point p = (Point) points.get(i);
                // Each bend is merged as a zero-size rectangle, so a bend outside every node box
                // stretches the result to reach it.
                result = result.union(new Rect(p.x, p.y, 0.0D, 0.0D));
            }
        }
        return result;
    }

    /**
     * The edge's bends in order from source to target, as a copy.
     */
    public List getBends(Edge edge) {
        final List list = (List) bends.get(edge);
        // A new list is returned either way, so changing it never touches the stored bends.
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    public void setBends(Edge edge, List points) {
        // The list is copied, so later changes to the caller's list do not alter the edge.
        bends.put(edge, new ArrayList(points));
    }

    public void addBend(Edge edge, double x, double y) {
        List list = (List) bends.get(edge);
        if (list == null) {
            list = new ArrayList();
            bends.put(edge, list);
        }
        // New bends go after the existing ones, so calls must come in order from source to target.
        list.add(new Point(x, y));
    }

    /**
     * Makes the edge a straight line between its end nodes.
     */
    public void clearBends(Edge edge) {
        bends.remove(edge);
    }

    /**
     * The points the edge passes: its source's center, its bends, its target's center.
     */
    public List getPath(Edge edge) {
        final List path = new ArrayList();
        // The path starts and ends at node centers, not border points, so its first and last
        // segments begin inside the node boxes.
        path.add(getCenter(edge.source()));
        path.addAll(getBends(edge));
        path.add(getCenter(edge.target()));
        return path;
    }

    public EdgeLabel addEdgeLabel(Edge edge, double width, double height) {
        List list = (List) labels.get(edge);
        if (list == null) {
            list = new ArrayList();
            labels.put(edge, list);
        }
        // Every call adds a new label, and an edge's labels keep the order they were added in.
        final EdgeLabel label = new EdgeLabel(edge, width, height);
        list.add(label);
        return label;
    }

    public List getEdgeLabels(Edge edge) {
        final List list = (List) labels.get(edge);
        // Callers get a read-only view of the live list, so labels added later show up through it.
        return list == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(list);
    }
}
