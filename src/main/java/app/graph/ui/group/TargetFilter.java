/*
 * Decides group membership on each call by reading the graph's Grouping.GROUP_KEY provider afresh,
 * so a provider added or removed after construction takes effect.
 */
package app.graph.ui.group;

import graphlib.base.DataProvider;
import graphlib.base.Graph;
import graphlib.base.Node;
import graphlib.layout.grouping.Grouping;

/**
 * Accepts the group nodes of a graph, as its provider under Grouping.GROUP_KEY marks them.
 */
public class TargetFilter
{
    private final Graph graph;
    
    public TargetFilter(final Graph graph) {
        this.graph = graph;
    }
    
    public boolean accepts(final Node node) {
        final DataProvider groups = this.graph.getDataProvider(Grouping.GROUP_KEY);
        // With no provider under the key, every node is rejected.
        return groups != null && groups.getBool(node);
    }
}
