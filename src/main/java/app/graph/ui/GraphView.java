/*
 * Swing component that draws its DiagramGraph directly in graph coordinates, with no transform, so
 * component and graph coordinates coincide. It registers with the graph on construction, and the
 * graph's endEdit drives updateView, which refreshes each realizer's bounds and the preferred size
 * and then repaints. Edit modes receive mouse input once attachMode adds them as listeners, and
 * hitTest turns a point into the nodes under it.
 */
package app.graph.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JComponent;

import graphlib.base.EdgeCursor;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;
import graphlib.geom.Rect;

/**
 * Shows a DiagramGraph in graph coordinates: edges as lines along their paths, nodes as the boxes
 * of their realizers, selected ones highlighted. Attached edit modes get its mouse events.
 */
public class GraphView extends JComponent implements View
{
    private final DiagramGraph graph;
    
    public GraphView(final DiagramGraph graph) {
        this.graph = graph;
        // Registers so that the graph's endEdit reaches this view.
        graph.addView(this);
        // Runs once up front so realizer bounds and the preferred size are set before the first
        // paint.
        this.refresh();
    }
    
    public DiagramGraph getGraph() {
        return this.graph;
    }
    
    /**
     * Recomputes the realizers' bounds and the preferred size from the graph.
     */
    public void refresh() {
        for (NodeCursor nc = this.graph.nodes(); nc.ok(); nc.next()) {
            // Takes a fresh bounds value for every node, replacing any null left by invalidate.
            this.graph.realizerOf(nc.node()).updateBounds();
        }
        final Rect box = this.graph.getBoundingBox();
        // When the graph gives no bounding box, the previous preferred size stays.
        if (box != null) {
            // Rounds up and clamps at zero, e.g. maxX 250.4 and maxY -10 give a preferred size of
            // 251 by 0.
            this.setPreferredSize(new Dimension((int)Math.ceil(Math.max(0.0, box.getMaxX())), (int)Math.ceil(Math.max(0.0, box.getMaxY()))));
        }
    }
    
    /**
     * Shows the graph's current state: refreshes and repaints.
     */
    public void updateView() {
        this.refresh();
        this.repaint();
    }
    
    public void attachMode(final EditMode mode) {
        this.addMouseListener(mode);
        this.addMouseMotionListener(mode);
    }
    
    public void detachMode(final EditMode mode) {
        this.removeMouseListener(mode);
        this.removeMouseMotionListener(mode);
    }
    
    /**
     * A new filter per call; kinds is a bit mask where 1 selects nodes, and bottomUp picks the
     * order of the hits.
     */
    public HitTest hitTest(final double x, final double y, final int kinds, final boolean bottomUp) {
        return new HitTest(this.graph, new HitFilter().configure(this.graph, kinds), x, y, bottomUp);
    }
    
    /**
     * The upper left corner of the visible area, in graph coordinates.
     */
    public Point getViewPoint() {
        // Because nothing is translated when painting, the visible rectangle's corner is already a
        // graph point.
        final Rectangle visible = this.getVisibleRect();
        return new Point(visible.x, visible.y);
    }
    
    protected void paintComponent(final Graphics g) {
        final Graphics2D g2d = (Graphics2D)g;
        g2d.setColor(Color.GRAY);
        // Edges are drawn first so node boxes cover their line ends.
        for (EdgeCursor ec = this.graph.edges(); ec.ok(); ec.next()) {
            final List path = this.graph.getPath(ec.edge());
            // Starts at the second point, so a path with fewer than two points draws nothing.
            for (int i = 1; i < path.size(); i++) {
                final Point p = (Point)path.get(i - 1);
                final Point q = (Point)path.get(i);
                g2d.draw(new Line2D.Double(p.x, p.y, q.x, q.y));
            }
        }
        for (NodeCursor nc = this.graph.nodes(); nc.ok(); nc.next()) {
            final NodeRealizer realizer = this.graph.realizerOf(nc.node());
            final Rect bounds = realizer.getBounds();
            // A realizer whose bounds were invalidated is skipped until the next refresh.
            if (bounds == null) {
                continue;
            }
            final Rectangle2D box = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
            // Either kind of selection highlights the node.
            g2d.setColor(realizer.isSelected() || this.graph.isSelected(nc.node()) ? Color.ORANGE : Color.WHITE);
            g2d.fill(box);
            // The outline is drawn after the fill so the fill does not cover it.
            g2d.setColor(Color.BLACK);
            g2d.draw(box);
        }
    }
}
