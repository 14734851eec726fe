/*
 * On each update, sets the step's settings to the owner engine's current value and to the engine's
 * static fallback.
 */
package app.layout.force;

class LabelStyleBinder implements LayoutListener {
   private final LayoutEngine owner;

   LabelStyleBinder(LayoutEngine owner) {
      this.owner = owner;
   }

   public void update(LayoutContext state, LayoutData step) {
      step.settings().setCurrent(LayoutEngine.currentOf(this.owner));
      step.settings().setFallback(LayoutEngine.fallback);
   }
}
