/*
 * Recomputes the size of each non-frozen group node from its children's bounding box, blending the
 * result with the previous size and leaving the radius alone. It reads the grouping and group list
 * that GroupLayoutUpdater stores in StrategyHolder, so that update has to run first.
 */
package app.layout.force;

import graphlib.base.ListCell;
import graphlib.base.Node;
import graphlib.base.NodeList;
import graphlib.layout.grouping.Grouping;

final class GroupSizeUpdater implements LayoutListener
{
    private final StrategyHolder holder;

    GroupSizeUpdater (StrategyHolder holder)
    {
        this.holder = holder;
    }

    public void update (final LayoutContext settings, final LayoutData data)
    {
        final boolean deadCode = Flags.debug;

        // This is null when GroupLayoutUpdater found no grouping; the group list is then null too
        // and must not be walked.
        if (StrategyHolder.getGrouping(holder) == null)
        {
            return;
        }
        Grouping grouping = StrategyHolder.getGrouping(holder);
        for (ListCell cell = StrategyHolder.getGroups(holder).firstCell(); cell != null; cell = cell.succ())
        {
            final Node groupNode = (Node) cell.getInfo();
            // Entries that are not group nodes, and frozen groups, keep their current size.
            if ((!grouping.isGroupNode(groupNode)) || (data.getNode(groupNode).isFrozen())) continue;
            final NodeList children = grouping.getChildren(groupNode);
            double minX = Double.MAX_VALUE;
            double minY = Double.MAX_VALUE;
            double minZ = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;
            double maxZ = -Double.MAX_VALUE;
            // Each child widens the box by its size on every side; a group with no children ends
            // at negative-infinity extents, so the 50 floor applies.
            for (ListCell childCell = children.lastCell(); childCell != null; childCell = childCell.pred())
            {
                final NodeState child = data.getNode((Node) childCell.getInfo());
                double x = child.getX();
                final double y = child.getY();
                final double z = child.getZ();
                final double childSize = child.getSize();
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
            final NodeState groupLayoutNode = data.getNode(groupNode);
            double halfWidth = maxX - minX;
            halfWidth /= 2.0D;
            final double height = maxY - minY;
            final double halfHeight = height / 2.0D;
            final double depth = maxZ - minZ;
            final double halfDepth = depth / 2.0D;
            double size = Math.max(halfWidth, halfHeight);
            size = Math.max(size, halfDepth);
            size = Math.max(50.0D, size);
            // Blend the previous size with the new extent to smooth changes.
            size = groupLayoutNode.getSize() * 0.4D + size * 0.6D;
            // For example a previous size of 100 and a new extent of 50 give 40 + 30 = 70, moving
            // 60% of the way on each update.
            groupLayoutNode.setSize(size);
            if (deadCode) {
                break;
            }
        }
    }
}
