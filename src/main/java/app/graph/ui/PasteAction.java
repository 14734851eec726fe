/*
 * A Swing "Paste" action that inserts the clipboard handler's content into its graph, optionally
 * into a group node chosen at or near the paste point, and then selects the new nodes. It listens
 * to the handler so that it is enabled only while the handler is not empty. The paste point comes
 * from the action's "PASTE_LOCATION" value and is replaced by handler.nextLocation after each
 * paste, so repeated pastes do not land on the same spot.
 */
package app.graph.ui;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import app.graph.ui.group.TargetFilter;
import graphlib.base.ListCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Point;

final class PasteAction extends AbstractAction implements PropertyChangeListener
{
    private final ClipboardHandler handler;
    private static final long key;
    static {
        long offset = 149379648820598L;
        key = com.jetbrains.python.psi.c.a(7407443991972901427L, 5037550558606350114L, null).a(offset);
    }
    
    /**
     * Sets the enabled state here because the listener only reacts to later "empty" changes.
     */
    PasteAction(final ClipboardHandler handler) {
        super("Paste");
        final long key = PasteAction.key ^ 0x5C5C7D34BF20L;
        this.handler = handler;
        this.setEnabled(!handler.isEmpty());
        handler.addListener(this);
    }
    
    public void actionPerformed(final ActionEvent e) {
        final long key = PasteAction.key ^ 0x47096C5572L;
        final boolean strict = RouteFlags.strict;
        final DiagramGraph graph = this.handler.getGraph();
        // A point outside the visible rectangle of the current GraphView is replaced by the view
        // point, so the paste lands inside the visible area.
        Point location = (Point)this.getValue("PASTE_LOCATION");
        if (location == null) {
            location = new Point();
        }
        final View currentView = ClipboardHandler.viewSource(this.handler).getView();
        if (currentView instanceof GraphView) {
            if (!((GraphView)currentView).getVisibleRect().contains(location.x, location.y)) {
                location = new Point(((GraphView)currentView).getViewPoint().getX(), ((GraphView)currentView).getViewPoint().getY());
            }
        }
        // Node count before pasting, compared against the graph's count afterwards.
        int nodeCount = graph.nodeCount();
        Node group = null;
        // Only a Byte value overrides the handler's default; an Integer 1, for instance, is
        // ignored and defaultPolicy is used.
        final Object value = this.getValue("PASTE_TARGET_GROUP_POLICY");
        byte policy;
        if (value instanceof Byte && !strict) {
            policy = (byte)value;
        }
        else {
            policy = this.handler.defaultPolicy();
        }
        paste: {
            // 1: accepted node hit at the location, 2: accepted node closest to the location
            policySwitch:
            switch (policy) {
                // A policy other than 1 or 2 matches no case, so group stays null.
                case 1: {
                    final View hitView = ClipboardHandler.viewSource(this.handler).getView();
                    // Uses the view's own hit test when the view is a GraphView; otherwise builds
                    // a node-only HitTest over the graph.
                    final HitTest test = (hitView instanceof GraphView && !strict) ? ((GraphView)hitView).hitTest(location.getX(), location.getY(), HitFilter.NODES, false) : new HitTest(graph, new HitFilter().configure(graph, HitFilter.NODES), location.getX(), location.getY(), false);
                    final TargetFilter targetFilter = graph.targetFilter();
                    // With no target filter or no hits, the switch ends with group still null.
                    if (targetFilter == null || !test.hasHits()) {
                        break;
                    }
                    // The first hit the target filter accepts becomes the group; if no hit is
                    // accepted, group stays null.
                    final ListCursor hits = test.hits();
                    do {
                        if (!hits.ok()) {
                            break policySwitch;
                        }
                        final Node item = (Node)hits.current();
                        if (targetFilter.accepts(item)) {
                            group = item;
                            break policySwitch;
                        }
                        hits.next();
                    } while (!strict);
                }
                case 2: {
                    boolean insideFound = false;
                    double bestDistance = Double.POSITIVE_INFINITY;
                    final TargetFilter targetFilter = graph.targetFilter();
                    // A node containing the location always wins over nearer nodes that do not
                    // contain it. Distance is measured to the realizer's x/y. With no target
                    // filter, group stays null as in policy 1.
                    for (NodeCursor allNodes = graph.nodes(); allNodes.ok(); allNodes.next()) {
                        final Node node = allNodes.node();
                        if (strict) {
                            break paste;
                        }
                        if (targetFilter != null && targetFilter.accepts(node)) {
                            final RouteFlags realizer = graph.realizerOf(node);
                            if (insideFound) {
                                // once a node contains the location, only closer containing nodes replace it
                                if (realizer.contains(location.getX(), location.getY()) && bestDistance > location.distanceTo(realizer.x(), realizer.y())) {
                                    bestDistance = location.distanceTo(realizer.x(), realizer.y());
                                    group = node;
                                }
                            }
                            else if (realizer.contains(location.getX(), location.getY())) {
                                bestDistance = location.distanceTo(realizer.x(), realizer.y());
                                group = node;
                                insideFound = true;
                            }
                            else if (bestDistance > location.distanceTo(realizer.x(), realizer.y())) {
                                bestDistance = location.distanceTo(realizer.x(), realizer.y());
                                group = node;
                            }
                        }
                        if (strict) {
                            break;
                        }
                    }
                    break;
                }
            }
            // group is null when no accepted target node was found.
            this.handler.pasteAt(graph, group, location.getX(), location.getY());
            graph.commitPaste();
        }
        // Walks backwards from the last node, so it relies on pasted nodes being appended at the
        // end. Example: 10 nodes before and 13 after means the last three nodes and their
        // realizers are selected.
        final NodeCursor pasted = graph.nodes();
        pasted.toLast();
        while (graph.nodeCount() > nodeCount) {
            graph.setSelected(pasted.node(), true);
            graph.setPartSelected(graph.realizerOf(pasted.node()), true);
            ++nodeCount;
            pasted.prev();
            if (strict) {
                return;
            }
            if (strict) {
                break;
            }
        }
        // Stores the location derived from this one so the next paste uses it.
        this.putValue("PASTE_LOCATION", this.handler.nextLocation(location.x, location.y));
        graph.endEdit();
    }
    
    /**
     * Reacts only to the handler's "empty" property; events for other properties are ignored.
     */
    public void propertyChange(final PropertyChangeEvent evt) {
        final long key = PasteAction.key ^ 0x720356EAFC3BL;
        if (evt.getPropertyName().equals("empty")) {
            this.setEnabled(!this.handler.isEmpty());
        }
    }
}
