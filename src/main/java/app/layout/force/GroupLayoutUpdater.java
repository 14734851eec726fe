/*
 * Rebuilds the group state in StrategyHolder and sizes each group node from its children. The
 * grouping and group list are both set to null first, so they stay null when the graph does not
 * support grouping. Otherwise group nodes are fixed, each node whose parent is not the root is
 * anchored to its parent's NodeState, and the group list becomes all descendants of the root. Each
 * non-frozen group then gets a radius from its children's sizes and a size from their bounding
 * box.
 */
package app.layout.force;

import graphlib.base.ListCell;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeList;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;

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
            if (StrategyHolder.getGrouping(holder).getParent(node) != StrategyHolder.getGrouping(holder).getRoot()) {
                currentNode.setAnchor(data.getNode(StrategyHolder.getGrouping(holder).getParent(node)));
            }
        }
        StrategyHolder.setGroups(holder, StrategyHolder.getGrouping(holder).getDescendants(StrategyHolder.getGrouping(holder).getRoot()));
        final double nodeSize = settings.getNodeSize();
        final double layoutScale = settings.getLayoutScale();
        // meanSize is the mean of node size and layout scale; for example, 20 and 60 give 40.
        final double meanSize = nodeSize * 0.5D + layoutScale * 0.5D;

        // Derive radius and size of every non-frozen group from its children.
        for (ListCell cell = StrategyHolder.getGroups(holder).firstCell(); cell != null; cell = cell.succ())
        {
            final Node groupNode = (Node) cell.getInfo();
            if ((!StrategyHolder.getGrouping(holder).isGroupNode(groupNode)) || (data.getNode(groupNode).isFrozen())) continue;
            // Accumulates 3·size² per child; after dividing by children + 1 and taking the root,
            // two children of size 10 give sqrt(600/3) ≈ 14.1.
            double meanChildSize = 0.0D;
            final NodeList children = StrategyHolder.getGrouping(holder).getChildren(groupNode);
            double minX = Double.MAX_VALUE;
            double minY = Double.MAX_VALUE;
            double minZ = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;
            double maxZ = -Double.MAX_VALUE;
            // Each child widens the box by its size on every side. With no children the bounds
            // stay at ±MAX_VALUE, the extents become negative infinity, and the 50 floor sets the
            // size.
            for (ListCell childCell = children.lastCell(); childCell != null; childCell = childCell.pred())
            {
                final NodeState child = data.getNode((Node) childCell.getInfo());
                final double childSize = child.getSize();
                meanChildSize += childSize * childSize * 3.0D;
                final double x = child.getX();
                final double y = child.getY();
                final double z = child.getZ();
                minX = Math.min(minX, x - childSize);
                maxX = Math.max(maxX, x + childSize);
                minY = Math.min(minY, y - childSize);
                maxY = Math.max(maxY, y + childSize);
                minZ = Math.min(minZ, z - childSize);
                maxZ = Math.max(maxZ, z + childSize);
                if (deadCode) {
                    return;
                }
            }
            // With no children this is 0, so size below becomes 0 and the stored radius is
            // 0.9·meanSize.
            meanChildSize = Math.sqrt(meanChildSize / (children.size() + 1));
            double radius = (meanChildSize + meanSize * 0.9D);
            double size = radius * radius * children.size();
            size = Math.sqrt(size);
            // For example, meanChildSize = 10, meanSize = 40 and 4 children give 46, then
            // sqrt(46²·4) = 92, then 86; the stored radius is 77.4.
            radius = size * 0.5D + meanSize;
            final NodeState groupLayoutNode = data.getNode(groupNode);
            groupLayoutNode.setRadius(radius * 0.9D);
            double halfWidth = maxX - minX;
            halfWidth /= 2.0D;
            double halfHeight = maxY - minY;
            halfHeight /= 2.0D;
            double halfDepth = maxZ - minZ;
            halfDepth /= 2.0D;
            // The size is the largest half-extent of the box, never below 50.
            size = Math.max(halfWidth, halfHeight);
            size = Math.max(size, halfDepth);
            size = Math.max(50.0D, size);
            groupLayoutNode.setSize(size);
            if (deadCode) {
                break;
            }
        }
    }
}
