/*
 * Adds repulsion from nearby nodes to one node's force vector, finding those nodes through a grid
 * of buckets. apply records the context's LayoutData in graph and then calls the subclass's
 * computeForce, which chooses among the walkers: the node's own bucket, adjacent entries, all
 * member entries, a count-based mix, or every grid cell. Each walker ends in applyRepulsion, which
 * adds into forceVector rather than replacing it, using the engine's strength and exponent.
 * Distances are measured from lastPosition.
 */
package app.layout.force;

import graphlib.base.Node;
import graphlib.base.NodeList;
import app.layout.force.grid.Bucket;
import app.layout.force.grid.Entry;
import app.layout.force.grid.Grid;

import java.util.List;

/**
 * Repulsion helpers over grid buckets that use the owning LayoutEngine's strength and exponent.
 */
abstract class AbstractRepulsionForce
{
    private final LayoutEngine layout;
    /**
     * Set on every apply call; getNode, and so every walker that resolves nodes, works only after
     * apply has run.
     */
    protected LayoutData graph;

    private AbstractRepulsionForce (LayoutEngine layout)
    {
        this.layout = layout;
    }

    void apply (final NodeState currentNode, final LayoutContext settings, final MutablePoint3 forceVector)
    {
        this.graph = settings.getLayoutData();
        computeForce(currentNode, settings, forceVector);
    }

    protected abstract void computeForce (NodeState currentNode, LayoutContext settings, MutablePoint3 forceVector);

    /**
     * Builds a new NodeList from the bucket's nodes and removes the current node from it, so the
     * node is not repelled by its own entry, whose position may differ from lastPosition.
     */
    void applyToNeighbors (final NodeState currentNode, final MutablePoint3 forceVector, final Bucket token, final Point3F lastPosition)
    {
        final NodeList nodeLayoutList = new NodeList(token.getNodes().nodes());
        nodeLayoutList.remove(currentNode.getNode());
        applyToNodes(currentNode, forceVector, nodeLayoutList, lastPosition);
    }

    void applyToAdjacent (final NodeState currentNode, final MutablePoint3 forceVector, final Grid matrix, final Bucket token, final Point3F lastPosition)
    {
        final boolean deadCode = Flags.debug;
        final List adjacent = matrix.getAdjacent(token);
        for (int i = 0; i < adjacent.size(); ++i)
        {
            applyToNodes(currentNode, forceVector, ((Entry) adjacent.get(i)).getNodes(), lastPosition);
            if (deadCode) {
                break;
            }
        }
    }

    void applyToNodes (final NodeState currentNode, final MutablePoint3 forceVector, final List nodes, final Point3F lastPosition)
    {
        final boolean deadCode = Flags.debug;
        for (int i = 0; i < nodes.size(); ++i)
        {
            applyToNode(currentNode, forceVector, lastPosition, getNode((Node)nodes.get(i)));
            if (deadCode) {
                break;
            }
        }
    }

    /**
     * Maps a graph node to its layout state through graph, which apply sets.
     */
    NodeState getNode (final Node node)
    {
        return graph.getNode(node);
    }

    /**
     * Fixed nodes are skipped, so they exert no repulsion here. The other node's size enlarges the
     * amount applyRepulsion subtracts from the distance.
     */
    void applyToNode (final NodeState currentNode, final MutablePoint3 forceVector, final Point3F lastPosition, final NodeState n)
    {
        if (n.isFixed()) {
            return;
        }

        final Point3F otherPos = n.getPosition();
        applyRepulsion(lastPosition.getX() - otherPos.getX(),
                       lastPosition.getY() - otherPos.getY(),
                       lastPosition.getZ() - otherPos.getZ(), n.getSize(), 1, currentNode, forceVector);
    }

    /**
     * Adds count·(strength/gap)^exponent along the unit offset, where gap is the distance minus
     * both sizes. Zero distance is skipped because it gives no direction and d would divide by
     * zero. The 0.001 floor keeps overlapping nodes finite. For example strength 10, exponent 2,
     * sizes 5 and 5, offset (30,0,0): gap 20, (0.5)² = 0.25, times dx/d = 1 adds 0.25 to x.
     */
    void applyRepulsion (final double dx, final double dy, final double dz, final double nodeSize, final int nodeCount, final NodeState currentNode, final MutablePoint3 forceVector)
    {
        final double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (d != 0.0D)
        {
            final double dt = Math.max(d - (currentNode.getSize() + nodeSize), 0.001D);
            final double smt = nodeCount * MathUtil.pow(layout.strength / dt, layout.exponent) / d;
            forceVector.add(dx * smt, dy * smt, dz * smt);
        }
    }

    /**
     * Resolves every node of every member entry one by one, regardless of each entry's count
     * limit.
     */
    void applyToCluster (final NodeState currentNode, final MutablePoint3 forceVector, final Grid matrix, final Bucket token, final Point3F lastPosition)
    {
        final boolean deadCode = Flags.debug;
        final List members = matrix.getMembers(token);
        for (int i = 0; i < members.size(); ++i)
        {
            applyToNodes(currentNode, forceVector, ((Entry) members.get(i)).getNodes(), lastPosition);
            if (deadCode) {
                break;
            }
        }
    }

    void applyToConditional (final NodeState currentNode, final MutablePoint3 forceVector, final Grid matrix, final Bucket token, final Point3F lastPosition)
    {
        final boolean deadCode = Flags.debug;
        final List members = matrix.getMembers(token);
        Entry entry;
        for (int i = 0; i < members.size(); ++i)
        {
            entry = (Entry) members.get(i);
            // Crowded entries are resolved node by node, others as one weighted point.
            if (entry.getCount() > entry.getLimit())
            {
                applyToNodes(currentNode, forceVector, entry.getNodes(), lastPosition);
                if (deadCode) {
                    applyToEntry(currentNode, forceVector, entry, lastPosition);
                }
            }
            else {
                applyToEntry(currentNode, forceVector, entry, lastPosition);
            }
            if (deadCode) {
                break;
            }
        }
    }

    /**
     * Treats a whole entry as one body at its coordinates with a fixed size of 15 and its weight
     * as the node count, so weight 3 triples the push.
     */
    private void applyToEntry (final NodeState currentNode, final MutablePoint3 forceVector, final Entry entry, final Point3F lastPosition)
    {
        if (entry.getWeight() == 0) {
            return;
        }
        applyRepulsion(lastPosition.getX() - entry.getX(), lastPosition
                                                                   .getY() - entry.getY(), lastPosition
                               .getZ() - entry.getZ(), 15.0D, entry
                               .getWeight(), currentNode, forceVector);
    }

    /**
     * Visits every grid cell, cast to Entry, as one weighted point; the token cell is skipped by
     * identity, so its own nodes need a separate pass such as applyToNeighbors.
     */
    void applyToMatrix (final NodeState currentNode, final MutablePoint3 forceVector, final Grid matrix, final Bucket token, final Point3F lastPosition)
    {
        final boolean deadCode = Flags.debug;
        final Bucket[][] cells = matrix.getCells();
        for (int i = 0; i < cells.length; ++i)
        {
            final Bucket[] row = cells[i];
            for (int j = 0; j < row.length; ++j)
            {
                final Entry entry = (Entry) row[j];
                if (deadCode) {
                    break;
                }
                if (entry == token) continue;
                applyToEntry(currentNode, forceVector, entry, lastPosition);
                if (deadCode) {
                    break;
                }
            }
            if (deadCode) {
                break;
            }
        }
    }

    /**
     * Subclasses in this package construct through this overload; only layout is kept.
     */
    AbstractRepulsionForce (LayoutEngine layout, EmptyLayoutHelper helper)
    {
        this(layout);
    }
}
