/*
 * Pulls a node's z back toward the plane, sized from its distance and the round's temperature.
 */
package app.layout.force;

/**
 * The drag toward z = 0 that never overshoots: its size is |z| in layout scales, but at most the
 * temperature raised to the exponent.
 */
final class AlternateDragForce extends LinearDragForce {
   public MutablePoint3 computeForce(NodeState currentNode, LayoutContext layoutSettings, MutablePoint3 outputVector) {
      final double z = currentNode.getZ();
      final double size = Math.min(Math.abs(z) / layoutSettings.getLayoutScale(), MathUtil.pow(layoutSettings.getTemperature(), getExponent()));
      // Example: with z = 30, scale 100, temperature 0.5 and exponent 2, min(0.3, 0.25) gives
      // -0.25 along z. The x and y components are left as they came in.
      outputVector.setZ(z > 0.0D ? -size : size);
      return outputVector;
   }
}
