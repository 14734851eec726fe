/*
 * Clears a StrategyHolder's grouping state when notified, disposing of the grouping first if one
 * is set.
 */
package app.layout.force;

/**
 * Runs when a layout ends: the holder falls back to no grouping, and the grouping is freed.
 */
final class FallbackListener implements LayoutListener {
   private final StrategyHolder holder;

   FallbackListener(StrategyHolder holder) {
      this.holder = holder;
   }

   public void update(LayoutContext settings, LayoutData data) {
      if (StrategyHolder.getGrouping(this.holder) != null) {
         StrategyHolder.getGrouping(this.holder).dispose();
      }
      // After the field is cleared, a second update finds null and does not dispose again.
      StrategyHolder.setGrouping(this.holder, null);
      StrategyHolder.setGroups(this.holder, null);
   }
}
