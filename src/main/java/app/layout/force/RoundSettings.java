/*
 * Answers which settings apply now: the current round's when one is set, else the fallback, which
 * starts as LayoutEngine.fallback.
 */
package app.layout.force;

/**
 * The settings of the round in progress, or the fallback outside a round.
 */
final class RoundSettings {
   private LayoutContext current;
   private LayoutContext fallback = LayoutEngine.fallback;

   void setCurrent(LayoutContext current) {
      this.current = current;
   }

   void setFallback(LayoutContext fallback) {
      this.fallback = fallback;
   }

   LayoutContext get() {
      // Setting current back to null makes get return the fallback again.
      return this.current != null ? this.current : this.fallback;
   }
}
