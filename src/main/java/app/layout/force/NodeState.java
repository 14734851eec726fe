/*
 * Holds the per-node state that the engine, the borders and the barriers read and write during a
 * run. The position is a live Point3F: XBorder and YBorder move a node by writing into it, and
 * ShapeConstraint hands it to each ShapeBarrier. Size, radius, fixed, anchor, weight and the
 * cluster and axis flags can be changed after construction. Only the frozen flag and the node are
 * set once.
 */
package app.layout.force;

import graphlib.base.Node;

/**
 * One node's state during a layout run: its position, its size (half its extent, the part that
 * repulsion keeps apart), its radius (half the diagonal of its box) and its flags.
 */
public class NodeState {
   private final Node node;
   private final Point3F position;
   private double size;
   private double radius;
   private boolean fixed;
   /**
    * Set only by the constructor, so a node cannot become frozen or unfrozen during a run.
    */
   private final boolean frozen;
   private NodeState anchor;
   /**
    * Defaults to 1, so an unweighted node's move is left unchanged by the division.
    */
   private double weight = 1.0D;
   private boolean cluster;
   private boolean horizontal;
   private boolean vertical;

   /**
    * A frozen node keeps the size it starts with; the group listeners do not resize it.
    */
   NodeState(Node node, double x, double y, double size, double radius, boolean frozen) {
      this.node = node;
      // Every node starts in the z = 0 plane whatever its input, since only x and y are given.
      this.position = new Point3F(x, y, 0.0D);
      this.size = size;
      this.radius = radius;
      this.frozen = frozen;
   }

   public Node getNode() {
      return this.node;
   }

   /**
    * Returns the node's own position object rather than a snapshot, so writes through it move the
    * node.
    */
   public Point3F getPosition() {
      return this.position;
   }

   public double getX() {
      return this.position.getX();
   }

   public double getY() {
      return this.position.getY();
   }

   public double getZ() {
      return this.position.getZ();
   }

   public double getSize() {
      return this.size;
   }

   public void setSize(double size) {
      this.size = size;
   }

   public double getRadius() {
      return this.radius;
   }

   public void setRadius(double radius) {
      this.radius = radius;
   }

   /**
    * A fixed node is not moved by the engine and exerts no grid repulsion.
    */
   public boolean isFixed() {
      return this.fixed;
   }

   public void setFixed(boolean fixed) {
      this.fixed = fixed;
   }

   public boolean isFrozen() {
      return this.frozen;
   }

   /**
    * The state of the group node that this node is nested in, or null at the top level.
    */
   public NodeState getAnchor() {
      return this.anchor;
   }

   public void setAnchor(NodeState anchor) {
      this.anchor = anchor;
   }

   /**
    * A node's move is divided by its weight, 1 unless set.
    */
   public double getWeight() {
      return this.weight;
   }

   public void setWeight(double weight) {
      this.weight = weight;
   }

   public boolean isCluster() {
      return this.cluster;
   }

   public void setCluster(boolean cluster) {
      this.cluster = cluster;
   }

   public boolean isHorizontal() {
      return this.horizontal;
   }

   public void setHorizontal(boolean horizontal) {
      this.horizontal = horizontal;
   }

   public boolean isVertical() {
      return this.vertical;
   }

   public void setVertical(boolean vertical) {
      this.vertical = vertical;
   }
}
