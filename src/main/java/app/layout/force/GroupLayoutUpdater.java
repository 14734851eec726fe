package app.layout.force;

import graphlib.base.ListCell;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeList;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;

/**
 * Rebuilds the grouping for the current graph, fixes every group node, anchors each nested node to
 * its parent group and sizes each non-frozen group from its children.
 */
final class GroupLayoutUpdater implements LayoutListener
{
    private final StrategyHolder holder;

    GroupLayoutUpdater (StrategyHolder holder)
    {
        this.holder = holder;
    }

    public void update (final LayoutContext settings, final LayoutData data)
    {
        final boolean deadCode = Flags.debug;

        // Both fields are cleared first, so when the graph has no grouping GroupSizeUpdater sees
        // null groups and does nothing.
        StrategyHolder.setGrouping(holder, null);
        StrategyHolder.setGroups(holder, null);
        final LayoutGraph layoutGraph = data.getGraph();
        if (!Grouping.supports(layoutGraph))
        {
            return;
        }
        StrategyHolder.setGrouping(holder, new Grouping(layoutGraph));
        for (final NodeCursor cursor = layoutGraph.nodes(); cursor.ok(); cursor.next())
        {
            final Node node = cursor.node();
            final NodeState currentNode = data.getNode(node);

            if (deadCode) {
                break;
            }
            if (StrategyHolder.getGrouping(holder).isGroupNode(node)) {
                currentNode.setFixed(true);
            }
            // Top-level nodes get no anchor; only nodes nested inside a group are tied to their
            // parent group node.
            if (StrategyHolder.getGrouping(holder).getParent(node) != StrategyHolder.getGrouping(holder).getRoot()) {
                currentNode.setAnchor(data.getNode(StrategyHolder.getGrouping(holder).getParent(node)));
            }
        }
        StrategyHolder.setGroups(holder, StrategyHolder.getGrouping(holder).getDescendants(StrategyHolder.getGrouping(holder).getRoot()));
        final double d1 = settings.getNodeSize();
        final double d2 = settings.getLayoutScale();
        // d3 is the mean of node size and layout scale; for example, 20 and 60 give 40.
        final double d3 = d1 * 0.5D + d2 * 0.5D;

        // Derive radius and size of every non-frozen group from its children.
        for (ListCell cell = StrategyHolder.getGroups(holder).firstCell(); cell != null; cell = cell.succ())
        {
            final Node groupNode = (Node) cell.getInfo();
            if ((!StrategyHolder.getGrouping(holder).isGroupNode(groupNode)) || (data.getNode(groupNode).isFrozen())) continue;
            double d4 = 0.0D;
            final NodeList children = StrategyHolder.getGrouping(holder).getChildren(groupNode);
            double d5 = Double.MAX_VALUE;
            double d6 = Double.MAX_VALUE;
            double d7 = Double.MAX_VALUE;
            double d8 = -Double.MAX_VALUE;
            double d9 = -Double.MAX_VALUE;
            double d10 = -Double.MAX_VALUE;
            for (ListCell childCell = children.lastCell(); childCell != null; childCell = childCell.pred())
            {
                final NodeState topNode = data.getNode((Node) childCell.getInfo());
                final double d11 = topNode.getSize();
                d4 += d11 * d11 * 3.0D;
                final double d12 = topNode.getX();
                final double d13 = topNode.getY();
                final double d14 = topNode.getZ();
                final double d15 = topNode.getSize();
                d5 = Math.min(d5, d12 - d15);
                d8 = Math.max(d8, d12 + d15);
                d6 = Math.min(d6, d13 - d15);
                d9 = Math.max(d9, d13 + d15);
                d7 = Math.min(d7, d14 - d15);
                d10 = Math.max(d10, d14 + d15);
                if (deadCode) {
                    return;
                }
            }
            // The root mean of 3·size² is divided by children + 1, so a childless group gets 0
            // here instead of a division by zero.
            d4 = Math.sqrt(d4 / (children.size() + 1));
            double radius = (d4 + d3 * 0.9D);
            double d16 = radius * radius * children.size();
            d16 = Math.sqrt(d16);
            // For example, d4 = 10, d3 = 40 and 4 children give 46, then sqrt(46²·4) = 92, then
            // 86; the stored radius is 77.4.
            radius = d16 * 0.5D + d3;
            final NodeState groupLayoutNode = data.getNode(groupNode);
            groupLayoutNode.setRadius(radius * 0.9D);
            double d17 = d8 - d5;
            d17 /= 2.0D;
            double d18 = d9 - d6;
            d18 /= 2.0D;
            double d19 = d10 - d7;
            d19 /= 2.0D;
            d16 = Math.max(d17, d18);
            d16 = Math.max(d16, d19);
            // Half the largest extent over x, y and z, floored at 50. A childless group has
            // -infinity extents and so gets exactly 50.
            d16 = Math.max(50.0D, d16);
            groupLayoutNode.setSize(d16);
            if (deadCode) {
                break;
            }
        }
    }
}
