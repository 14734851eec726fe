/*
 * Shared holder for group-aware layout. Its constructor builds two listeners, a ModeForce and a
 * ChannelStrategy, and gives the first three this holder so they can read the grouping and group
 * list stored through the static setters. Those setters return their argument, createFallback
 * makes a new listener on each call, and the grouping stays null until it is set.
 */
package app.layout.force;

import graphlib.base.NodeList;
import graphlib.layout.grouping.Grouping;

final class StrategyHolder {
   private LayoutListener primaryStrategy;
   private LayoutListener secondaryStrategy;
   private Force modeForce;
   private Grouping grouping;
   private NodeList groups;
   private ChannelStrategy channelStrategy;

   public LayoutListener getPrimaryStrategy() {
      return this.primaryStrategy;
   }

   public LayoutListener getSecondaryStrategy() {
      return this.secondaryStrategy;
   }

   public Force getForce() {
      return this.modeForce;
   }

   public ChannelStrategy getChannel() {
      return this.channelStrategy;
   }

   public LayoutListener createFallback() {
      return new FallbackListener(this);
   }

   static Grouping getGrouping(StrategyHolder holder) {
      return holder.grouping;
   }

   static Grouping setGrouping(StrategyHolder holder, Grouping grouping) {
      holder.grouping = grouping;
      return grouping;
   }

   static NodeList getGroups(StrategyHolder holder) {
      return holder.groups;
   }

   static NodeList setGroups(StrategyHolder holder, NodeList groups) {
      holder.groups = groups;
      return groups;
   }

   public StrategyHolder() {
      this.primaryStrategy = new GroupSizeUpdater(this);
      this.secondaryStrategy = new GroupLayoutUpdater(this);
      this.modeForce = new ModeForce(this);
      this.channelStrategy = new ChannelStrategy();
   }
}
