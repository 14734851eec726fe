/*
 * Snapshots a round's LayoutContext by passing its layout data, temperature, layout scale and node
 * size to the base constructor.
 */
package app.layout.force;

/**
 * A copy of a round's settings, taken when a task is made.
 */
final class LayoutSettingsCopy extends LayoutContext {
   LayoutSettingsCopy(LayoutContext settings) {
      super(settings.getLayoutData(), settings.getTemperature(), settings.getLayoutScale(), settings.getNodeSize());
   }
}
