package app.layout.force;

class LabelStyleBinder implements LayoutListener {
   private final ForceEngine owner;

   LabelStyleBinder(ForceEngine owner) {
      this.owner = owner;
   }

   /**
    * Each update copies the owner's current settings and the shared fallback into the step.
    */
   public void update(SimulationState state, StepState step) {
      step.settings().setCurrent(ForceEngine.currentOf(this.owner));
      step.settings().setFallback(ForceEngine.fallback);
   }
}
