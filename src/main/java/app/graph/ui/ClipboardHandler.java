/*
 * Copies the selected nodes of its graph as size-and-offset boxes and recreates them as new nodes
 * in any DiagramGraph at a chosen point. copy reads the selection and bounds from the owned graph
 * and shifts every box so the smallest x and y become zero; pasteAt adds those offsets to the
 * requested corner. Listeners added through addListener hear the "empty" property after each copy.
 * Only geometry is kept: pasteAt sets size, location and an optional parent, so edges, realizer
 * data and the copied nodes' own parents are not carried over.
 */
package app.graph.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;
import graphlib.geom.Rect;

/**
 * Holds the boxes of copied nodes, relative to their common upper left corner, and pastes copies
 * of them into a graph. Fires "empty" when it becomes empty or not.
 */
final class ClipboardHandler
{
    /**
     * How far each paste's next location lies from the last one, on both axes.
     */
    static final double PASTE_OFFSET = 20.0;
    /**
     * Read only through the static viewSource accessor.
     */
    private final CanvasController viewSource;
    private final DiagramGraph graph;
    private final byte defaultPolicy;
    /**
     * Rects relative to the copied group's upper left corner; filled only by copy.
     */
    private final List boxes = new ArrayList();
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    
    ClipboardHandler(final CanvasController viewSource, final DiagramGraph graph, final byte defaultPolicy) {
        this.viewSource = viewSource;
        this.graph = graph;
        this.defaultPolicy = defaultPolicy;
    }
    
    static CanvasController viewSource(final ClipboardHandler handler) {
        return handler.viewSource;
    }
    
    DiagramGraph getGraph() {
        return this.graph;
    }
    
    byte defaultPolicy() {
        return this.defaultPolicy;
    }
    
    boolean isEmpty() {
        return this.boxes.isEmpty();
    }
    
    void addListener(final PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }
    
    /**
     * Replaces the clipboard's content by the graph's selected nodes.
     */
    void copy() {
        // Kept to report the old value of "empty" once the new content is in place.
        final boolean wasEmpty = this.isEmpty();
        this.boxes.clear();
        // Start at infinity so the first selected box sets the minimum; with nothing selected the
        // boxes list stays empty and the shift loop does nothing.
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        for (NodeCursor nc = this.graph.nodes(); nc.ok(); nc.next()) {
            if (this.graph.isSelected(nc.node())) {
                final Rect box = this.graph.getBounds(nc.node());
                this.boxes.add(box);
                minX = Math.min(minX, box.getX());
                minY = Math.min(minY, box.getY());
            }
        }
        // Shifts every box by the minimum corner, e.g. boxes at (50, 80) and (70, 60) give minimum
        // (50, 60) and become (0, 20) and (20, 0).
        for (int i = 0; i < this.boxes.size(); i++) {
            final Rect box = (Rect)this.boxes.get(i);
            this.boxes.set(i, new Rect(box.getX() - minX, box.getY() - minY, box.getWidth(), box.getHeight()));
        }
        // PropertyChangeSupport fires only when old and new differ, so copying while already
        // filled, or copying nothing onto nothing, sends no event.
        this.changeSupport.firePropertyChange("empty", wasEmpty, this.isEmpty());
    }
    
    /**
     * Adds a copy of each held node, their common upper left corner at (x, y), inside the group
     * node when one is given.
     */
    void pasteAt(final DiagramGraph target, final Node group, final double x, final double y) {
        // Each box becomes one new node; with corner (100, 200) a box at offset (20, 0) is placed
        // at (120, 200). Selection and views are not touched here.
        for (int i = 0; i < this.boxes.size(); i++) {
            final Rect box = (Rect)this.boxes.get(i);
            // Nodes go into the target passed in, which need not be the graph they were copied
            // from.
            final Node copy = target.createNode();
            target.setSize(copy, box.getWidth(), box.getHeight());
            target.setLocation(copy, x + box.getX(), y + box.getY());
            // Without a group the copies stay at the top level.
            if (group != null) {
                target.setParent(copy, group);
            }
        }
    }
    
    /**
     * Shifts by PASTE_OFFSET on both axes, e.g. (100, 200) becomes (120, 220).
     */
    Point nextLocation(final double x, final double y) {
        return new Point(x + PASTE_OFFSET, y + PASTE_OFFSET);
    }
}
