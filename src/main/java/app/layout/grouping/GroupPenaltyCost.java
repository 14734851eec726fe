/*
 * Route cost for keeping edges away from group nodes, driven by the groupNodeDistancePenalty
 * setting and active only when that setting is above zero. setup supplies the grouping, and init
 * takes the edge's endpoints, region bounds and penalty; both must run before either cost method,
 * and reset clears the references. edgePenalty charges each route step that touches a group node
 * other than the edge source. applyPenalty fills the cost array when a step leaves or enters a
 * group in a way crossesGroup rejects.
 */
package app.layout.grouping;

import graphlib.base.Node;
import graphlib.geom.Insets;
import graphlib.geom.Rect;
import graphlib.layout.grouping.Grouping;

import java.util.Arrays;
import java.util.List;

class GroupPenaltyCost extends EdgePenalty {
    private Grouping groupMembership;
    private Node firstNode;
    private Node lastNode;
    /**
     * Taken from the end region in init; the start region's bounds go to otherBounds.
     */
    private Rect bounds;
    private Rect otherBounds;
    private double penalty;
    private boolean active;
    private static final long KEY = com.jetbrains.python.psi.c.a(-3246739349183465452L, 7137144464889954667L, null)
            .a(138444816999694L);

    /**
     * Clears only the object references; penalty and active keep their values until the next init.
     */
    protected void reset() {
        super.reset();
        this.firstNode = null;
        this.lastNode = null;
        this.bounds = null;
        this.otherBounds = null;
        this.groupMembership = null;
    }

    protected void setup(LayoutSetup setup) {
        super.setup(setup);
        this.groupMembership = setup.grouping();
    }

    protected void init(LayoutData data) {
        super.init(data);
        this.firstNode = data.edge().source();
        this.lastNode = data.edge().target();
        this.bounds = data.endRegion().bounds();
        this.otherBounds = data.startRegion().bounds();
        this.penalty = data.context().settings().groupNodeDistancePenalty();
        // A penalty of zero or below makes both cost methods return or record zero without looking
        // at the route.
        this.active = this.penalty > 0.0D;
    }

    protected double edgePenalty(EdgeRoute route) {
        if (!this.active) {
            return 0.0D;
        } else {
            double cost = 0.0D;
            // The first step of a route has no previous step and costs nothing.
            if (route.previous() != null) {
                NodeInfo current = route.nodeInfo();
                NodeInfo previous = route.previous().nodeInfo();
                boolean currentBlocked = this.isGroupBlocked(current);
                boolean previousBlocked = this.isGroupBlocked(previous);
                // Charged once per step even when both ends are blocked.
                if (currentBlocked || previousBlocked) {
                    cost += this.penalty;
                }
            }

            return cost;
        }
    }

    void applyPenalty(EdgeRoute route,
                      NodeInfo nodeData,
                      Bend[] bends,
                      Edge[] edges,
                      double[] costs,
                      double[] otherCosts) {
        long key = KEY ^ 0x10a4b4133597L;
        if (!this.active) {
            this.recordCost("punish minimal group node to edge distance", 0.0D, false);
        } else {
            double cost = 0.0D;
            if (crossesGroup(route, nodeData)) {
                cost = this.penalty;
            }

            // A zero cost leaves costs untouched; otherwise every element receives the same
            // penalty.
            if (cost > 0.0D) {
                Arrays.fill(costs, cost);
            }

            this.recordCost("punish minimal group node to edge distance", cost, false);
        }
    }

    // true if the node lies in a group node other than the first node
    private boolean isGroupBlocked(NodeInfo info) {
        boolean altFlow = LayoutFlags.altFlow;
        for (Node group : (List<Node>)this.groupsOf(info)) {
            boolean blocked = this.groupMembership.isGroupNode(group);
            // With altFlow false this acts as an if: the first group node that is not the edge
            // source ends the search with true.
            while (blocked && group != this.firstNode) {
                blocked = true;
                if (!altFlow) {
                    return blocked;
                }
            }
        }
        return false;
    }

    private boolean crossesGroup(EdgeRoute someEdge,
                                 NodeInfo nodeData) {
        NodeInfo targetData = someEdge.nodeInfo();
        List targetNodes = this.nodesOf(targetData);
        List targetGroups = this.groupsOf(targetData);
        List ownGroups = this.groupsOf(nodeData);

        // Candidates are the groups holding nodeData, with the target's groups and nodes excluded,
        // so this is a group the step leaves; it counts when its enlarged box misses the start
        // region's bounds.
        Node lowNodeInOtherGroup = this.findOutsideNode(targetGroups, ownGroups, targetNodes);
        if (lowNodeInOtherGroup != null) {
            if (!this.overlapsBounds(lowNodeInOtherGroup)) {
                 return true;
            }
        }

        // Roles are reversed here: this is a group holding the target but not nodeData, so a group
        // the step enters.
        Node highNodeInOurGroup = this.findInsideNode(targetGroups, ownGroups, this.nodesOf(nodeData));
        if (highNodeInOurGroup != null) {
            boolean otherBoundsAffected = this.overlapsInner(highNodeInOurGroup);
            boolean boundsAffected = this.overlapsBounds(highNodeInOurGroup);
            boolean notStart = !someEdge.isStart();
            // The entered group must meet the start region's bounds. On a step that is not the
            // start, it is further excused when it is the edge source, or when it is the edge
            // target and its box also meets the end region's bounds.
            if (boundsAffected && (!notStart || !boundsAffected || highNodeInOurGroup != this.firstNode) && (!notStart || !otherBoundsAffected || highNodeInOurGroup != this.lastNode)) {
                return true;
            }
        }

        return false;
    }

    private boolean overlapsBounds(Node node) {
        return this.boundsIntersect(this.otherBounds, node);
    }

    private boolean overlapsInner(Node node) {
        return this.boundsIntersect(this.bounds, node);
    }

    // checks whether the node's box, enlarged by the group distance and its insets, intersects the area
    private boolean boundsIntersect(Rect area, Node node) {
        double distance = this.context().settings().groupNodeDistance();
        Rect nodeBounds = this.context().graph().getBounds(node);
        Insets insets = Insets.of(this.context().graph(), node);
        // With a node box of (10, 20, 30, 40), distance 5 and insets left 2, top 3, right 4 and
        // bottom 1, the enlarged box is (3, 12, 46, 54).
        Rect enlarged = new Rect(nodeBounds.getX() - distance - insets.left,
                              nodeBounds.getY() - distance - insets.top,
                              nodeBounds.getWidth() + 2.0D * distance + insets.left + insets.right,
                              nodeBounds.getHeight() + 2.0D * distance + insets.top + insets.bottom);
        return enlarged.intersects(area);
    }

    // first group of the candidates that is in neither of the excluded lists
    private Node findOutsideNode(List excludedGroups, List candidates, List excludedNodes) {
        boolean altFlow = LayoutFlags.altFlow;
        for (Node candidate : (List<Node>)candidates) {
            while (true) {
                if (!this.groupMembership.isGroupNode(candidate)
                        || excludedGroups.contains(candidate) || excludedNodes.contains(candidate)) {
                    break;
                }
                if (!altFlow) {
                    return candidate;
                }
            }
        }
        return null;
    }

    // first group of the candidates that is in neither of the excluded lists
    private Node findInsideNode(List candidates, List excludedGroups, List excludedNodes) {
        boolean altFlow = LayoutFlags.altFlow;
        for (Node candidate : (List<Node>)candidates) {
            while (true) {
                if (!this.groupMembership.isGroupNode(candidate)
                        || excludedGroups.contains(candidate) || excludedNodes.contains(candidate)) {
                    break;
                }
                if (!altFlow) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private List groupsOf(NodeInfo info) {
        return (List)info.get(LayoutKeys.GROUPS);
    }

    private List nodesOf(NodeInfo info) {
        return (List)info.get(LayoutKeys.NODES);
    }
}
