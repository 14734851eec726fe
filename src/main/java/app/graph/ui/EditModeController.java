/*
 * Keeps one current edit mode attached to the graph view of a canvas controller, with a stack for
 * modes that temporarily replace it. The instance registers itself as the canvas controller's view
 * listener, so a view switch moves the mode from the old view to the new one. Each mode switch
 * goes through changeMode, which detaches the old mode, notifies "Mode" listeners with the old and
 * new values, then activates the new mode if a view and a mode both exist. A list of selected
 * items is kept apart from the mode.
 */
package app.graph.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Stack;

import graphlib.base.ListCursor;
import graphlib.base.ObjectList;

public class EditModeController implements ViewChangeListener
{
    /**
     * Holds the mode that was current before each pushMode, newest on top; an entry is null when a
     * push happened while no mode was set.
     */
    private Stack modeStack;
    private EditMode mode;
    /**
     * Null when no controller is set or the controller's view is not a GraphView; the activation
     * helpers then do nothing.
     */
    private GraphView currentView;
    private ObjectList selection;
    protected CanvasController controller;
    private PropertyChangeSupport changeSupport;
    private static final long key;
    static {
        long offset = 244882304494230L;
        key = com.jetbrains.python.psi.c.a(6248319452643588434L, 8881369521446942541L, null).a(offset);
    }
    
    public EditModeController() {
        this.modeStack = new Stack();
        this.selection = new ObjectList();
        this.mode = null;
        this.changeSupport = new PropertyChangeSupport(this);
    }
    
    public EditModeController(final CanvasController controller) {
        this();
        this.setController(controller);
    }
    
    public CanvasController getController() {
        return this.controller;
    }
    
    /**
     * Detaches any previous controller first so this listener is not left on it, then re-applies
     * the current mode so it attaches to the new view. Passing null only detaches.
     */
    public void setController(final CanvasController controller) {
        if (this.controller != null) {
            this.detachController();
        }
        if (controller != null) {
            controller.addListener(this);
            this.controller = controller;
            this.currentView = null;
            final View view = controller.getView();
            if (view != null && view instanceof GraphView) {
                this.currentView = (GraphView)view;
            }
            if (this.currentView != null && this.mode != null) {
                this.changeMode(this.mode);
            }
        }
    }
    
    /**
     * Leaves currentView and mode as they are, so a later setController can attach the same mode
     * again.
     */
    public void detachController() {
        if (this.controller != null) {
            this.controller.removeListener(this);
        }
        this.controller = null;
        if (this.currentView != null && this.mode != null) {
            this.currentView.detachMode(this.mode);
        }
    }
    
    /**
     * Restores the mode saved by the matching pushMode; on an empty stack java.util.Stack throws
     * EmptyStackException.
     */
    public void popMode() {
        this.changeMode((EditMode)this.modeStack.pop());
    }
    
    /**
     * Example: with mode A current, pushMode(B) stores A and activates B; the next popMode returns
     * to A.
     */
    public void pushMode(final EditMode mode) {
        mode.setActive(true);
        this.modeStack.push(this.mode);
        this.changeMode(mode);
    }
    
    /**
     * Clears the stack so a later popMode cannot return to a mode from before this call.
     */
    public void setMode(final EditMode editMode) {
        this.modeStack.clear();
        this.changeMode(editMode);
    }
    
    protected void changeMode(final EditMode mode) {
        final long key = EditModeController.key ^ 0x113904A2FD7L;
        if (this.mode != null) {
            deactivateMode(this.currentView, this.mode);
        }
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        this.changeSupport.firePropertyChange("Mode", this.mode, mode);
        this.mode = mode;
        activateMode(this.currentView, this.mode);
    }
    
    public EditMode getMode() {
        return this.mode;
    }
    
    public void addToSelection(final EditMode item) {
        this.selection.add(item);
    }
    
    public void removeFromSelection(final EditMode item) {
        this.selection.remove(item);
    }
    
    public ListCursor getSelectedItems() {
        return this.selection.cursor();
    }
    
    /**
     * Called by the canvas controller when its view changes; the mode is detached from the
     * previous view before it is attached to the new one.
     */
    public void currentViewChanged(final View view) {
        deactivateMode(this.currentView, this.mode);
        if (view instanceof GraphView) {
            this.currentView = (GraphView)view;
            activateMode(this.currentView, this.mode);
            if (!RouteFlags.strict) {
                return;
            }
        }
        this.currentView = null;
    }
    
    /**
     * The mode is activated with the view before the view attaches it.
     */
    protected static void activateMode(final GraphView view, final EditMode mode) {
        if (view != null && mode != null) {
            mode.activate(view);
            view.attachMode(mode);
        }
    }
    
    protected static void deactivateMode(final GraphView graphView, final EditMode editMode) {
        if (graphView == null) {
            return;
        }
        graphView.detachMode(editMode);
    }
    
    public void addModeListener(final PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }
    
    public void removeModeListener(final PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }
}
