/*
 * Splits a level's nodes into overlapping groups and, from those groups, builds child builders for
 * the next level. partitionNodes puts the nodes whose placement shares the first node's partition
 * on one side and all other nodes on the other side. It sorts each side, groups each side with
 * groupByBounds and combines the two sides in mergeGroups. buildGroups then records, for each
 * node, which group cells contain it, and repeatedly takes the cheapest remaining group and
 * expands it. Each expansion removes the neighbouring groups that touch it and may yield a builder
 * one level deeper. The state shared by these steps is items, level, owner and the seen set.
 */
package app.layout.grouping;

import graphlib.base.ListCell;
import graphlib.base.ObjectList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class ClusterBuilder {
    final boolean isLeaf;
    final List items;   // GraphNode
    final LayoutContext owner;
    final int level;
    /**
     * Only read in mergeGroups here, where an intersection vector already in this set gets no new
     * merge group; the builder is passed as this to every NodeGroup constructor.
     */
    final HashSet seen = new HashSet();

    ClusterBuilder(List items, int level, LayoutContext owner) {
        this.items = items;
        this.level = level;
        this.owner = owner;
        // Only the first item decides isLeaf, so items must be non-empty; an empty list throws at
        // get(0).
        this.isLeaf = ((GraphNode)items.get(0)).placementAt(level).isLeaf();
    }

    /**
     * With altFlow false, returns one child ClusterBuilder per expanded group that had at least
     * two members deeper than level + 1; the list is empty if no group qualifies.
     */
    ObjectList buildGroups() {
        boolean altFlow = LayoutFlags.altFlow;
        ObjectList result = new ObjectList();
        ObjectList groups = this.partitionNodes();
        // Maps each node to an ObjectList of the ListCells of every group holding it, in group
        // order; a node shared by three groups gets three cells.
        HashMap nodeMap = new HashMap();

        ListCell pos = groups.firstCell();
        NodeGroup next = null;
        int remaining = 0;
        int state;
        // remember for every node the list cells of all groups containing it
        scan:
        while (true) {
            if (pos == null) {
                state = 0;
                break;
            }
            next = (NodeGroup)pos.getInfo();
            // Every group is prepared before its members are read here and before findSmallest
            // asks for its cost.
            NodeGroup.prepare(next);
            Iterator nodeIterator = next.members.iterator();
            if (altFlow) {
                state = 2;
                break;
            }

            while (nodeIterator.hasNext()) {
                GraphNode node = (GraphNode)nodeIterator.next();
                // remaining serves only as a found flag in this loop; the expansion loop below
                // reuses it as the group count.
                remaining = nodeMap.containsKey(node) ? 1 : 0;
                if (altFlow) {
                    state = 1;
                    break scan;
                }
                List trackedGroups;
                lookup:
                {
                    if (remaining != 0) {
                        trackedGroups = (List)nodeMap.get(node);
                        if (!altFlow) {
                            break lookup;
                        }
                    }
                    trackedGroups = new ObjectList();
                    nodeMap.put(node, trackedGroups);
                }

                // The list cell is stored rather than the group, so later steps can pass the cell
                // itself to groups.removeCell.
                trackedGroups.add(pos);
                if (altFlow) {
                    break;
                }
            }

            pos = pos.succ();
            if (altFlow) {
                state = 0;
                break;
            }
        }

        // repeatedly expand the cheapest remaining group
        while (true) {
            switch (state) {
                case 0:
                    // Re-read every round because expandGroup can remove further cells. For
                    // example, 5 groups where the first pick removes itself plus two touching
                    // neighbours leave 2 for the next round, so the loop runs until the list
                    // drains.
                    remaining = groups.size();
                    state = 1;
                    continue;
                case 1:
                    if (remaining > 0) {
                        ListCell boxIt = this.findSmallest(groups);
                        next = (NodeGroup)boxIt.getInfo();
                        if (!altFlow) {
                            // The chosen cell is removed before expansion so it cannot be picked
                            // again; expandGroup additionally skips it through the member !=
                            // connected test.
                            groups.removeCell(boxIt);
                            state = 2;
                            continue;
                        }
                        return groups;
                    }
                    // With no groups left, control leaves the switch and reaches return result.
                    break;
                default: {
                    // Returns null when the group had fewer than two deep members, so nothing is
                    // added for it.
                    ClusterBuilder first = this.expandGroup(next, groups, nodeMap);
                    if (first != null) {
                        result.add(first);
                        if (altFlow) {
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    state = 0;
                    continue;
                }
            }
            return result;
        }
    }

    /**
     * For a group with more than one member, feeds member placements and same-level bends to a
     * Collector and notes members deeper than level + 1. It then removes from groups every
     * neighbouring group that touches this one and turns the deep members into a child builder.
     */
    private ClusterBuilder expandGroup(NodeGroup connected, ObjectList groups, HashMap nodeMap) {
        boolean altFlow = LayoutFlags.altFlow;
        HashSet visitedCells = new HashSet();
        ArrayList nextGroups = new ArrayList();
        ArrayList deadEnds = new ArrayList();
        List leftVector = new ArrayList(5);
        // Placements are appended below to leftVector, the list this collector was constructed
        // with.
        Collector pathCollector = new Collector(connected.center, leftVector);

        members:
        for (Object member : connected.members) {
            scan:
            while (true) {
                GraphNode nodex = (GraphNode)member;
                Placement p = nodex.placementAt(this.level);
                Object lookup;
                collect:
                {
                    // Single-member groups skip collection entirely, so they never add to deadEnds
                    // and always yield null.
                    if (connected.members.size() > 1) {
                        leftVector.add(p);
                        p.collect(pathCollector);
                        for (Edge edge : (List<Edge>)nodex.edges()) {
                            lookup = edge.bend();
                            if (altFlow) {
                                break collect;
                            }
                            // A bend is collected only on this level: the source side when
                            // sourceLevel equals level and the target side when targetLevel equals
                            // level. Both sides can apply to one edge.
                            if (lookup != null && edge.sourceLevel() == this.level) {
                                edge.collect(pathCollector);
                            }
                            if (edge.targetBend() == null || edge.targetLevel() != this.level) {
                                continue;
                            }
                            edge.collectTarget(pathCollector);
                            if (altFlow) {
                                break;
                            }
                        }

                        // At level 2, a node of depth 4 counts and one of depth 3 does not.
                        if (nodex.depth() > this.level + 1) {
                            deadEnds.add(nodex);
                        }
                    }
                    // Every member has an entry, because buildGroups registered each member of
                    // every group that partitionNodes produced.
                    lookup = nodeMap.get(nodex);
                }

                // collect the cells of all other groups sharing this node
                Iterator groupIterator = ((List)lookup).iterator();
                while (true) {
                    if (!groupIterator.hasNext()) {
                        continue members;
                    }
                    ListCell s = (ListCell)groupIterator.next();
                    // The loop variable is reused for the neighbour group; it is not read again
                    // before continue members advances to the next member.
                    member = s.getInfo();
                    if (altFlow) {
                        break;
                    }
                    // visitedCells ensures a neighbour reached through several shared members is
                    // queued only once.
                    if (member != connected && visitedCells.add(s)) {
                        nextGroups.add(s);
                        if (altFlow) {
                            break scan;
                        }
                    }
                }
            }
            break;
        }

        if (pathCollector.pending().size() > 0) {
            pathCollector.flush();
        }

        int i = 0;
        int m;
        while (true) {
            if (i < nextGroups.size()) {
                ListCell s = (ListCell)nextGroups.get(i);
                NodeGroup example = (NodeGroup)s.getInfo();
                m = example.touches(connected.members) ? 1 : 0;
                if (altFlow) {
                    break;
                }
                // Only neighbours whose group touches the expanded members are dropped; the rest
                // stay as candidates for later rounds.
                if (m != 0) {
                    groups.removeCell(s);
                }

                ++i;
                if (!altFlow) {
                    continue;
                }
            }
            m = deadEnds.size();
            break;
        }

        // For example, 2 deep members give a builder at level + 1 with the same owner, and 1 deep
        // member gives null.
        return m > 1 ? new ClusterBuilder(deadEnds, this.level + 1, this.owner) : null;
    }

    private ObjectList partitionNodes() {
        boolean altFlow = LayoutFlags.altFlow;
        Partition currentPartition = null;
        ArrayList leftPart = new ArrayList(this.items.size());
        ArrayList rightPart = new ArrayList(this.items.size());
        Iterator nodeIterator = this.items.iterator();

        while (nodeIterator.hasNext()) {
            GraphNode node = (GraphNode)nodeIterator.next();
            Placement p = node.placementAt(this.level);
            // Partitions are compared by identity, and the first item's partition defines the left
            // side, so the first item always lands in leftPart; items from any other partition all
            // go to rightPart.
            Partition partition = p.partition();
            if (currentPartition == null) {
                currentPartition = partition;
            }

            if (currentPartition == partition) {
                leftPart.add(node);
                if (!altFlow) {
                    continue;
                }
            }

            rightPart.add(node);
            if (altFlow) {
                break;
            }
        }

        // Both sides use the same order, which groupByBounds depends on because it compares each
        // node only with the most recent group.
        NodeOrder order = new NodeOrder(this);
        Collections.sort(leftPart, order);
        Collections.sort(rightPart, order);

        ObjectList leftGroups = this.groupByBounds(leftPart);
        ObjectList rightGroups = this.groupByBounds(rightPart);
        return this.mergeGroups(leftGroups, rightGroups);
    }

    /**
     * Groups sorted nodes in two passes: consecutive nodes join a running group, then each group
     * is compared with all earlier groups to merge overlaps or insert groups for near
     * intersections.
     */
    private ObjectList groupByBounds(ArrayList nodes) {
        boolean altFlow = LayoutFlags.altFlow;
        ObjectList groups = new ObjectList();
        NodeGroup previousGroup = null;

        for (int i = 0; i < nodes.size(); ++i) {
            GraphNode node = (GraphNode)nodes.get(i);
            grouping:
            {
                // Only the last created group is tested, so a node that its center does not
                // dominate starts a new group even when an older group would have accepted it.
                if (previousGroup != null && previousGroup.center.dominates(node.placementAt(this.level).center())) {
                    previousGroup.add(node);
                    if (!altFlow) {
                        break grouping;
                    }
                }
                previousGroup = new NodeGroup(this, node);
                groups.add(previousGroup);
            }

            if (altFlow) {
                break;
            }
        }

        // merge overlapping groups and add groups for the intersections of nearly matching ones
        ListCell left = groups.firstCell();
        outer:
        while (left != null) {
            NodeGroup mainGroup = (NodeGroup)left.getInfo();
            Vector2 front = mainGroup.center;
            pass:
            while (true) {
                if (altFlow) {
                    return groups;
                }
                ListCell right = groups.firstCell();

                while (right != left) {
                    NodeGroup newGroup = (NodeGroup)right.getInfo();
                    Vector2 nr = newGroup.center;
                    if (altFlow) {
                        continue pass;
                    }
                    merge:
                    {
                        // An overlap merges the earlier group's members into this one and skips
                        // the near-equality test for the pair.
                        if (front.overlaps(nr)) {
                            mainGroup.mergeFrom(newGroup.members);
                            if (!altFlow) {
                                break merge;
                            }
                        }
                        if (front.nearlyEquals(nr, 1.0E-6D)) {
                            Vector2 intersection = Vector2.intersect(front, nr);
                            int dominated = 0;
                            ListCell scanCell = left.succ();

                            while (true) {
                                int found;
                                search:
                                {
                                    if (scanCell != null) {
                                        Vector2 other = ((NodeGroup)scanCell.getInfo()).center;
                                        double dp = other.low();
                                        double limit = intersection.low() + 1.0E-6D;
                                        // found is 1 when the scanned group starts past the
                                        // intersection plus 1e-6, 0 when exactly at that limit and
                                        // -1 below it. For example, an intersection low of 2.0 and
                                        // a group low of 3.0 give 1, which ends the scan.
                                        found = dp > limit ? 1 : dp == limit ? 0 : -1;
                                        if (!altFlow) {
                                            // A group that starts no later and ends no earlier
                                            // (within 1e-6) is tested for domination; a dominating
                                            // group suppresses the intersection group.
                                            if (found <= 0 && !(other.high() < intersection.high() - 1.0E-6D)) {
                                                if (other.dominates(intersection)) {
                                                    dominated = 1;
                                                    found = dominated;
                                                    break search;
                                                }
                                                scanCell = scanCell.succ();
                                                continue;
                                            }
                                            found = dominated;
                                        }
                                    } else {
                                        found = dominated;
                                    }
                                }

                                // found is 0 unless a later group dominates the intersection,
                                // because dominated is set to 1 only just before leaving the
                                // search.
                                if (found == 0) {
                                    NodeGroup intersectionGroup = new NodeGroup(this, mainGroup, newGroup, intersection);
                                    if (scanCell == null) {
                                        groups.add(intersectionGroup);
                                        if (!altFlow) {
                                            break;
                                        }
                                    }
                                    // Inserting before the first group that starts later or ends
                                    // earlier keeps the new group next to comparable groups rather
                                    // than at the end.
                                    groups.insertBefore(intersectionGroup, scanCell);
                                }
                                break;
                            }
                        }
                    }

                    right = right.succ();
                    if (altFlow) {
                        break;
                    }
                }

                left = left.succ();
                if (altFlow) {
                    break;
                }
                continue outer;
            }
            break;
        }
        return groups;
    }

    /**
     * Walks the right-side groups and the left-side groups from last to first. A right group
     * dominated by a left group is absorbed into it, and a right group that overlaps a left group
     * takes that group's members. Otherwise the right group is added once the left scan ends,
     * together with any intersection groups for near matches.
     */
    private ObjectList mergeGroups(ObjectList leftGroups, ObjectList rightGroups) {
        boolean altFlow = LayoutFlags.altFlow;
        ObjectList cluster = new ObjectList();
        ListCell cell = rightGroups.lastCell();

        outer:
        while (cell != null) {
            NodeGroup baseGroup = (NodeGroup)cell.getInfo();
            Vector2 aCenter = baseGroup.center;
            pass:
            while (true) {
                if (altFlow) {
                    return leftGroups;
                }
                ListCell leftCell = leftGroups.lastCell();

                while (leftCell != null) {
                    NodeGroup refGroup = (NodeGroup)leftCell.getInfo();
                    Vector2 bCenter = refGroup.center;
                    if (altFlow) {
                        continue pass;
                    }

                    // An absorbed right group is never added to cluster; the break moves straight
                    // on to the previous right group.
                    if (bCenter.dominates(aCenter)) {
                        refGroup.absorb(baseGroup);
                        if (!altFlow) {
                            break;
                        }
                    }

                    if (aCenter.overlaps(bCenter)) {
                        baseGroup.mergeFrom(refGroup.members);
                        cluster.add(baseGroup);
                        if (!altFlow) {
                            break;
                        }
                    }

                    merge:
                    {
                        // The reverse overlap merges into the left group instead, and the scan
                        // continues with the previous left group.
                        if (bCenter.overlaps(aCenter)) {
                            refGroup.mergeFrom(baseGroup.members);
                            if (!altFlow) {
                                break merge;
                            }
                        }

                        if (bCenter.nearlyEquals(aCenter, 1.0E-6D)) {
                            Vector2 overlap = Vector2.intersect(bCenter, aCenter);
                            // An intersection already in seen gets no new merge group.
                            if (!this.seen.contains(overlap)) {
                                NodeGroup mergeGroup = new NodeGroup(this, refGroup, baseGroup, overlap);
                                cluster.add(mergeGroup);
                            }
                        }
                    }

                    leftCell = leftCell.pred();
                    // The right group is added after the left scan reaches the front without an
                    // earlier break. With an empty leftGroups the inner loop never runs and no
                    // right group is added; partitionNodes avoids this because the first item
                    // always goes left.
                    if (leftCell != null) {
                        continue;
                    }
                    cluster.add(baseGroup);
                    if (altFlow) {
                        break;
                    }
                }

                cell = cell.pred();
                if (altFlow) {
                    break;
                }
                continue outer;
            }
            break;
        }

        // Left groups follow all right-derived groups in the result.
        cluster.addAll(leftGroups);
        return cluster;
    }

    /**
     * Linear scan with strict less-than, so on equal costs the earliest cell wins; an empty list
     * gives null, which buildGroups avoids by checking remaining > 0 first.
     */
    private ListCell findSmallest(ObjectList groups) {
        boolean altFlow = LayoutFlags.altFlow;
        double smallestFootprint = Double.MAX_VALUE;
        ListCell result = null;
        ListCell pos = groups.firstCell();

        while (pos != null) {
            if (altFlow) {
                return pos;
            }
            NodeGroup cur = (NodeGroup)pos.getInfo();
            double area = cur.cost();
            if (area < smallestFootprint) {
                smallestFootprint = area;
                result = pos;
            }

            pos = pos.succ();
            if (altFlow) {
                break;
            }
        }

        return result;
    }
}
