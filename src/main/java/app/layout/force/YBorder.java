/*
 * Gives Border the y axis: it reads a node's y and moves a node by writing y into its live
 * position, leaving x and z alone.
 */
package app.layout.force;

/**
 * A border between two rows.
 */
final class YBorder extends Border {
   YBorder(BorderGrid owner, int index, double value) {
      super(owner, index, value);
   }

   double coordinate(NodeState node) {
      return node.getY();
   }

   void moveTo(NodeState node, double y) {
      node.getPosition().setY(y);
   }
}
