package app.layout.force;

import graphlib.base.ListCell;
import graphlib.base.Node;
import graphlib.base.NodeList;
import graphlib.layout.grouping.Grouping;

/**
 * Resizes each non-frozen group to the bounding box of its children, blended with its previous
 * size.
 */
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
            if ((!grouping.isGroupNode(groupNode)) || (data.getNode(groupNode).isFrozen())) continue;
            final NodeList children = grouping.getChildren(groupNode);
            double d1 = Double.MAX_VALUE;
            double d2 = Double.MAX_VALUE;
            double d3 = Double.MAX_VALUE;
            double d4 = -Double.MAX_VALUE;
            double d5 = -Double.MAX_VALUE;
            double d6 = -Double.MAX_VALUE;
            for (ListCell childCell = children.lastCell(); childCell != null; childCell = childCell.pred())
            {
                final NodeState topNode = data.getNode((Node) childCell.getInfo());
                double d7 = topNode.getX();
                final double d8 = topNode.getY();
                final double d9 = topNode.getZ();
                final double d10 = topNode.getSize();
                d1 = Math.min(d1, d7 - d10);
                d4 = Math.max(d4, d7 + d10);
                d2 = Math.min(d2, d8 - d10);
                d5 = Math.max(d5, d8 + d10);
                d3 = Math.min(d3, d9 - d10);
                d6 = Math.max(d6, d9 + d10);
                if (deadCode) {
                    return;
                }
            }
            final NodeState groupLayoutNode = data.getNode(groupNode);
            double d7 = d4 - d1;
            d7 /= 2.0D;
            final double d8 = d5 - d2;
            final double d9 = d8 / 2.0D;
            final double d10 = d6 - d3;
            final double d11 = d10 / 2.0D;
            double size = Math.max(d7, d9);
            size = Math.max(size, d11);
            // Half the largest extent over x, y and z, floored at 50; a childless group has
            // -infinity extents and gets 50.
            size = Math.max(50.0D, size);
            // Blend the previous size with the new extent to smooth changes.
            size = groupLayoutNode.getSize() * 0.4D + size * 0.6D;
            // For example, a previous size of 100 and a new extent of 200 give 0.4·100 + 0.6·200 =
            // 160.
            groupLayoutNode.setSize(size);
            if (deadCode) {
                break;
            }
        }
    }
}
