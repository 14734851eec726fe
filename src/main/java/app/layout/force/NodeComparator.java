package app.layout.force;

import app.util.Comparators;

import java.util.Comparator;

/**
 * Orders NodeState elements by y when assignRows is set, otherwise by x; other element types fail
 * the cast.
 */
class NodeComparator
        implements Comparator
{
    private final LayoutEngine owner;
    private final boolean assignRows;

    NodeComparator (LayoutEngine owner, boolean assignRows)
    {
        this.owner = owner;
        this.assignRows = assignRows;
    }

    public int compare (Object first, Object second)
    {
        NodeState firstNode = (NodeState)first;
        NodeState secondNode = (NodeState)second;
        if (this.assignRows) {
            return Comparators.compare(firstNode.getY(), secondNode.getY());
        }
        return Comparators.compare(firstNode.getX(), secondNode.getX());
    }
}
