/*
 * An immutable bundle handed to every force and listener for one round. LayoutEngine builds a new
 * one for start and for each round, and keeps a fixed fallback whose data is null.
 */
package app.layout.force;

/**
 * One round's settings: the temperature (a share of the layout scale that limits a move), the
 * layout scale, the mean node size and the layout data the round works on.
 */
public class LayoutContext {
   private final LayoutData data;
   private final double temperature;
   private final double layoutScale;
   /**
    * The mean of the node sizes, which is 0 when nodes are built without sizes.
    */
   private final double nodeSize;

   LayoutContext(LayoutData data, double temperature, double layoutScale, double nodeSize) {
      this.data = data;
      this.temperature = temperature;
      this.layoutScale = layoutScale;
      this.nodeSize = nodeSize;
   }

   public LayoutData getLayoutData() {
      return this.data;
   }

   public double getTemperature() {
      return this.temperature;
   }

   public double getLayoutScale() {
      return this.layoutScale;
   }

   public double getNodeSize() {
      return this.nodeSize;
   }
}
