/*
 * Boolean data provider that is true only for nodes that are not group nodes and that nodeSubsetDP
 * reports false for.
 */
package app.layout.force;

import graphlib.base.DataProvider;
import graphlib.base.Node;
import graphlib.layout.grouping.Grouping;
import graphlib.util.DataProviderAdapter;

class GroupingFilter
        extends DataProviderAdapter
{
    private final Grouping grouping;
    private final DataProvider nodeSubsetDP;

    GroupingFilter (Grouping grouping, DataProvider nodeSubsetDP)
    {
        this.grouping = grouping;
        this.nodeSubsetDP = nodeSubsetDP;
    }

    /**
     * The value is cast to Node, so keys of any other type throw ClassCastException.
     */
    public boolean getBool (Object value)
    {
        return !(this.grouping.isGroupNode((Node)value)) && !(this.nodeSubsetDP.getBool(value));
    }
}
