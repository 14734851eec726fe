/*
 * Extends LayoutGraph with per-node drawing state and editing bookkeeping. createNode pairs every
 * new node with a NodeRealizer. Selection lives in two places, a set of nodes and each realizer's
 * own flag, and GraphView highlights a node when either is set. Group membership is written to
 * node maps published under Grouping.GROUP_KEY and PARENT_KEY, and GraphViews registered through
 * addView are refreshed by endEdit.
 */
package app.graph.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.graph.ui.group.TargetFilter;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeMap;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;

/**
 * A layout graph whose nodes have realizers, with a node selection and grouping held under the
 * Grouping keys.
 */
public class DiagramGraph extends LayoutGraph
{
    /**
     * Node to NodeRealizer; entries are added only in createNode.
     */
    private final Map realizers = new HashMap();
    /**
     * The node selection read by ClipboardHandler.copy; separate from the realizers' own selected
     * flags.
     */
    private final Set selection = new HashSet();
    /**
     * Filled by GraphView's constructor through addView.
     */
    private final List views = new ArrayList();
    private final NodeMap groups;
    private final NodeMap parents;
    private final TargetFilter targetFilter = new TargetFilter(this);
    
    public DiagramGraph() {
        // Both maps are created before they are registered, so the Grouping keys always point at
        // live maps.
        this.groups = this.createNodeMap();
        this.parents = this.createNodeMap();
        // Published as data providers so code reading the Grouping keys from this graph sees the
        // parents and group flags set below.
        this.addDataProvider(Grouping.GROUP_KEY, this.groups);
        this.addDataProvider(Grouping.PARENT_KEY, this.parents);
    }
    
    public Node createNode() {
        // The node must exist before its realizer, since the NodeRealizer constructor reads the
        // node's bounds.
        final Node node = super.createNode();
        this.realizers.put(node, new NodeRealizer(this, node));
        return node;
    }
    
    public NodeRealizer realizerOf(final Node node) {
        // Null for a node that has no entry in the realizer map.
        return (NodeRealizer)this.realizers.get(node);
    }
    
    public boolean isSelected(final Node node) {
        return this.selection.contains(node);
    }
    
    public void setSelected(final Node node, final boolean selected) {
        if (selected) {
            this.selection.add(node);
        }
        else {
            this.selection.remove(node);
        }
    }
    
    /**
     * Marks a realizer, the drawn part of a node, as selected; the view highlights it.
     */
    public void setPartSelected(final RouteFlags part, final boolean selected) {
        // Sets the realizer's own flag, which GraphView shows alongside the node selection set.
        part.selected = selected;
    }
    
    /**
     * Puts the node into the group node, which becomes a group; a null group means the top level.
     */
    public void setParent(final Node node, final Node group) {
        // Only the child's parent entry and the group flag are written here.
        this.parents.set(node, group);
        if (group != null) {
            this.groups.setBool(group, true);
        }
    }
    
    public Node getParent(final Node node) {
        return (Node)this.parents.get(node);
    }
    
    /**
     * Accepts the group nodes, the targets that pasted nodes may go into.
     */
    public TargetFilter targetFilter() {
        return this.targetFilter;
    }
    
    /**
     * Clears the selection of nodes and their parts, so that what a paste added can be selected
     * alone.
     */
    public void commitPaste() {
        // Both kinds of selection are cleared: the node set here and each realizer's flag in the
        // loop below.
        this.selection.clear();
        for (NodeCursor nc = this.nodes(); nc.ok(); nc.next()) {
            this.realizerOf(nc.node()).selected = false;
        }
    }
    
    /**
     * Ends an edit: every view showing this graph is updated.
     */
    public void endEdit() {
        // Each registered view refreshes its realizers and preferred size, then repaints.
        for (int i = 0; i < this.views.size(); i++) {
            ((GraphView)this.views.get(i)).updateView();
        }
    }
    
    /**
     * Views are held in registration order and never removed here.
     */
    void addView(final GraphView view) {
        this.views.add(view);
    }
}
