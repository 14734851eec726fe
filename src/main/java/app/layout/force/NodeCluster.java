/*
 * Gathers the nodes that fall in one grid cell and grows a bounding box over their bounds as each
 * is added. Width and height widen that box by the cell's column and row insets, and getX and getY
 * give the centre of the widened box, which EdgeRouter moves onto the cell centre.
 */
package app.layout.force;

import graphlib.base.Node;
import graphlib.base.NodeList;
import graphlib.geom.Rect;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grid.GridColumn;
import graphlib.layout.grid.GridRow;

class NodeCluster {
   private final GridCell layoutNode;
   private final NodeList members;
   private final LayoutGraph layoutGraph;

   NodeCluster(GridCell node, LayoutGraph graph) {
      this.layoutNode = node;
      this.members = new NodeList();
      this.layoutGraph = graph;
   }

   public GridCell getNode() {
      return this.layoutNode;
   }

   public NodeList getMembers() {
      return this.members;
   }

   public void addMember(Node node) {
      this.members.add(node);
      // Bounds are read when a node is added; moving a member later does not update the box.
      Rect bounds = this.layoutGraph.getBounds(node);
      this.minX = Math.min(this.minX, bounds.getX());
      this.maxX = Math.max(this.maxX, bounds.getX() + bounds.getWidth());
      this.minY = Math.min(this.minY, bounds.getY());
      this.maxY = Math.max(this.maxY, bounds.getY() + bounds.getHeight());
   }

   public int getColumn() {
      return this.layoutNode.getColumn().getIndex();
   }

   public int getRow() {
      return this.layoutNode.getRow().getIndex();
   }

   public double getWidth() {
      GridColumn column = this.layoutNode.getColumn();
      return this.maxX - this.minX + column.getLeftInset() + column.getRightInset();
   }

   public double getHeight() {
      GridRow row = this.layoutNode.getRow();
      return this.maxY - this.minY + row.getTopInset() + row.getBottomInset();
   }

   public double getX() {
      GridColumn column = this.layoutNode.getColumn();
      // For example, minX 10, maxX 50, left inset 5 and right inset 3 give width 48 and x = 10 - 5
      // + 24 = 29, the centre of 5 to 53.
      return this.minX - column.getLeftInset() + this.getWidth() / 2.0D;
   }

   public double getY() {
      GridRow row = this.layoutNode.getRow();
      return this.minY - row.getTopInset() + this.getHeight() / 2.0D;
   }

   /**
    * These start inverted so the first member's bounds replace them; with no members, getWidth
    * subtracts to negative infinity.
    */
   private double minX = Double.MAX_VALUE;
   private double maxX = -Double.MAX_VALUE;
   private double minY = Double.MAX_VALUE;
   private double maxY = -Double.MAX_VALUE;
}
