/*
 * Tests the editing layer. It checks the mode stack of EditModeController and how modes follow the
 * canvas view. It checks where pastes land and which target group each policy picks, and that node
 * data is kept through realizers. pasteAt drives a PasteAction and takes the graph's last node as
 * the one pasted.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.graph.ui.group.TargetFilter;
import graphlib.base.Node;
import graphlib.geom.Point;

class EditingTest
{
    static {
        // Set in a static initializer so it applies before any AWT toolkit starts, which lets
        // views be made without a display.
        System.setProperty("java.awt.headless", "true");
    }
    
    private static boolean attached(final GraphView view, final EditMode mode) {
        // A mode counts as attached when the view lists it among its mouse listeners.
        return Arrays.asList(view.getMouseListeners()).contains(mode);
    }
    
    @Test
    void modesFollowStackAndView() {
        final CanvasController canvas = new CanvasController();
        final GraphView v1 = new GraphView(new DiagramGraph());
        canvas.setView(v1);
        final EditModeController modes = new EditModeController(canvas);
        final List events = new ArrayList();
        // Records each new mode value, so the list shows every switch in order.
        modes.addModeListener(e -> events.add(e.getNewValue()));
        final EditMode a = new EditMode();
        final EditMode b = new EditMode();
        modes.setMode(a);
        assertTrue(attached(v1, a));
        modes.pushMode(b);
        assertFalse(attached(v1, a));
        assertTrue(attached(v1, b));
        modes.popMode();
        // popMode brings a back and detaches b.
        assertTrue(attached(v1, a) && !attached(v1, b));
        assertEquals(Arrays.asList(a, b, a), events);
        // With nothing left pushed, another pop throws EmptyStackException.
        assertThrows(EmptyStackException.class, modes::popMode);
        final GraphView v2 = new GraphView(new DiagramGraph());
        canvas.setView(v2);
        // Changing the canvas's view moves the active mode over to the new view.
        assertFalse(attached(v1, a));
        assertTrue(attached(v2, a));
        // a controller left behind no longer moves the mode
        final CanvasController canvas2 = new CanvasController();
        canvas2.setView(v2);
        // From here on, only changes to canvas2's view should move the mode.
        modes.setController(canvas2);
        final GraphView v3 = new GraphView(new DiagramGraph());
        canvas.setView(v3);
        assertTrue(attached(v2, a));
        assertFalse(attached(v3, a));
        modes.addToSelection(b);
        // After addToSelection, the selection cursor is expected to stand on b.
        assertSame(b, modes.getSelectedItems().current());
    }
    
    /**
     * Makes a square box with its corner at (x,y), nested under parent when one is given.
     */
    private static Node box(final DiagramGraph g, final double x, final double y, final double size, final Node parent) {
        final Node n = g.createNode();
        g.setLocation(n, x, y);
        g.setSize(n, size, size);
        if (parent != null) {
            g.setParent(n, parent);
        }
        return n;
    }
    
    private static Node pasteAt(final PasteAction action, final DiagramGraph g, final double x, final double y, final byte policy) {
        action.putValue("PASTE_LOCATION", new Point(x, y));
        action.putValue("PASTE_TARGET_GROUP_POLICY", Byte.valueOf(policy));
        action.actionPerformed(null);
        final graphlib.base.NodeCursor nc = g.nodes();
        // The pasted node is taken to be the last one in node order.
        nc.toLast();
        final Node pasted = nc.node();
        // Both the graph's selection and the realizer's must mark the pasted node.
        assertTrue(g.isSelected(pasted) && g.realizerOf(pasted).isSelected());
        return pasted;
    }
    
    @Test
    void pasteIntoGroupChosenByPolicy() {
        final DiagramGraph g = new DiagramGraph();
        final Node a = box(g, 0, 0, 30, null);
        final Node g1 = box(g, 100, 100, 60, null);
        final Node g2 = box(g, 160, 160, 10, null);
        box(g, 120, 140, 5, g1);
        box(g, 162, 162, 2, g2);
        final CanvasController canvas = new CanvasController();
        final GraphView view = new GraphView(g);
        view.setSize(200, 200);
        canvas.setView(view);
        final ClipboardHandler handler = new ClipboardHandler(canvas, g, (byte)1);
        final PasteAction action = new PasteAction(handler);
        // Nothing has been copied yet, so the action is disabled.
        assertFalse(action.isEnabled());
        g.setSelected(a, true);
        handler.copy();
        assertTrue(action.isEnabled());
        // policy 1: the group hit at the location
        Node p = pasteAt(action, g, 110, 110, (byte)1);
        // (110,110) lies inside g1, whose span is 100 to 160 on both axes.
        assertSame(g1, g.getParent(p));
        assertEquals(110.0, g.getX(p));
        assertEquals(110.0, g.getY(p));
        // The width of 30 is carried over from the copied node a.
        assertEquals(30.0, g.getWidth(p));
        final Point next = (Point) action.getValue("PASTE_LOCATION");
        // After a paste, the action's location moves on by 20 on each axis, from 110 to 130.
        assertEquals(130.0, next.x);
        assertEquals(130.0, next.y);
        // policy 2: a containing group wins over a nearer one; otherwise the nearest
        assertSame(g1, g.getParent(pasteAt(action, g, 150, 150, (byte)2)));
        // (190,190) lies outside both groups; g2 ends at 170 and g1 at 160.
        assertSame(g2, g.getParent(pasteAt(action, g, 190, 190, (byte)2)));
        // off screen: pasted at the view point, top level since only a plain node is hit there
        p = pasteAt(action, g, 500, 500, (byte)1);
        // 500 is beyond the 200 by 200 view, and the node is expected at (0,0) instead.
        assertEquals(0.0, g.getX(p));
        assertEquals(0.0, g.getY(p));
        assertNull(g.getParent(p));
        g.commitPaste();
        handler.copy();
        // Copying after commitPaste leaves the action disabled, so nothing is expected to be
        // copied then.
        assertFalse(action.isEnabled());
        // with no target filter, policy 2 pastes at the top level as policy 1 does
        final DiagramGraph plain = new DiagramGraph() {
            public TargetFilter targetFilter() {
                return null;
            }
        };
        plain.setSelected(box(plain, 0, 0, 30, null), true);
        final ClipboardHandler plainHandler = new ClipboardHandler(canvas, plain, (byte)2);
        plainHandler.copy();
        // The handler here starts with policy 2, and the paste still lands at the top level.
        assertNull(plain.getParent(pasteAt(new PasteAction(plainHandler), plain, 10, 10, (byte)2)));
    }
    
    @Test
    void nodeDataGoesThroughRealizer() {
        final DiagramGraph g = new DiagramGraph();
        final Node n = g.createNode();
        final NodeDataProvider data = new NodeDataProvider();
        data.set(n, "payload");
        assertEquals("payload", data.get(n));
        // Data set through the provider must be the data of the node's realizer.
        assertEquals("payload", g.realizerOf(n).getData());
        assertNull(data.get("not a node"));
        // A key that is not a node, or a node from another graph, reads as null.
        assertNull(data.get(new graphlib.base.Graph().createNode()));
    }
}
