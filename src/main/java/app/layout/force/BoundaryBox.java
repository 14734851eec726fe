/*
 * Records which grid borders enclose one node and which kind of box it is. The root constructor
 * sets only the X pair and the leaf constructor only the Y pair, leaving the other pair null. The
 * cluster constructor sets both pairs, taking them from the column and row indices of a CellSpan's
 * cells, or from the outermost borders when there is no span. It then adds the node as a start on
 * its opening borders and as an end on its closing borders, and may raise the grid's stored
 * maximum radius.
 */
package app.layout.force;

import java.util.Iterator;

final class BoundaryBox {
    public static final byte KIND_ROOT = 0;

    public static final byte KIND_LEAF = 1;

    public static final byte KIND_CLUSTER = 2;

    private final NodeState node;

    private XBorder startX;

    private XBorder endX;

    private YBorder startY;

    private YBorder endY;

    private final byte kind;

    private final BorderGrid owner;

    /**
     * Root-kind box: getStartY and getEndY return null, and unlike the cluster constructor this
     * one does not register the node with its borders.
     */
    BoundaryBox(final BorderGrid instance,
                final NodeState node,
                final XBorder startX,
                final XBorder endX) {
        this.owner = instance;
        this.startX = startX;
        this.endX = endX;
        this.node = node;
        this.endY = null;
        this.startY = null;
        this.kind = KIND_ROOT;
    }

    /**
     * Leaf-kind box: the X getters return null, and the node is not registered with these borders.
     */
    BoundaryBox(final BorderGrid instance,
                final NodeState node,
                final YBorder startY,
                final YBorder endY) {
        this.owner = instance;
        this.endY = endY;
        this.startY = startY;
        this.node = node;
        this.endX = null;
        this.startX = null;
        this.kind = KIND_LEAF;
    }

    BoundaryBox(final BorderGrid owner,
                final NodeState node,
                final CellSpan clusterInfo) {
        boolean b = ControlFlag.enabled;
        this.owner = owner;
        this.node = node;
        this.kind = KIND_CLUSTER;
        if (clusterInfo != null) {
            int minX = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxY = Integer.MIN_VALUE;

            // Scans the span's cells for the smallest and largest column and row index, so the
            // span must hold at least one cell for the border lookups below to have valid indices.
            Iterator it = clusterInfo.getCells().iterator();
            while (it.hasNext()) {
                GridCell nodeInfo =
                        (GridCell) it.next();

                int layer = nodeInfo.getColumn().getIndex();
                minX = Math.min(minX, layer);
                maxX = Math.max(maxX, layer);

                int pos = nodeInfo.getRow().getIndex();
                minY = Math.min(minY, pos);
                maxY = Math.max(maxY, pos);
                if (b) {
                    break;
                }
            }


            // End borders sit one index past the largest cell index; for example, cells in columns
            // 2 and 4 give startX border 2 and endX border 5.
            this.startX = BorderGrid.xBorders(owner)[minX];
            this.endX = BorderGrid.xBorders(owner)[(maxX + 1)];
            this.startY = BorderGrid.yBorders(owner)[minY];
            this.endY = BorderGrid.yBorders(owner)[(maxY + 1)];

            // Grows the grid's max radius with this node's radius unless it is a group node.
            if (!clusterInfo.isGroup()) {

                BorderGrid.setMaxRadius(owner, Math.max(BorderGrid.maxRadius(owner), node.getRadius()));
            }
        } else {

            // Without a span the box covers the whole grid, from the first to the last border of
            // each array.
            this.startX = BorderGrid.xBorders(owner)[0];
            this.endX = BorderGrid.xBorders(owner)[(BorderGrid.xBorders(owner).length - 1)];
            this.startY = BorderGrid.yBorders(owner)[0];
            this.endY = BorderGrid.yBorders(owner)[(BorderGrid.yBorders(owner).length - 1)];
        }


        this.startX.addStart(node);
        this.endX.addEnd(node);
        this.startY.addStart(node);
        this.endY.addEnd(node);
    }

    public boolean isRootKind() {
        return this.kind == KIND_ROOT;
    }

    public boolean isLeafKind() {
        return this.kind == KIND_LEAF;
    }

    public NodeState getNode() {
        return this.node;
    }

    public YBorder getEndY() {
        return this.endY;
    }

    public XBorder getStartX() {
        return this.startX;
    }

    public XBorder getEndX() {
        return this.endX;
    }

    public YBorder getStartY() {
        return this.startY;
    }
}
