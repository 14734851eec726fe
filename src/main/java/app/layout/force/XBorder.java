/*
 * Gives Border the x axis: it reads a node's x and moves a node by writing x into its live
 * position, leaving y and z alone.
 */
package app.layout.force;

/**
 * A border between two columns.
 */
final class XBorder extends Border {
   XBorder(BorderGrid owner, int index, double value) {
      super(owner, index, value);
   }

   double coordinate(NodeState node) {
      return node.getX();
   }

   void moveTo(NodeState node, double x) {
      node.getPosition().setX(x);
   }
}
