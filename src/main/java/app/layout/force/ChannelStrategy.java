package app.layout.force;

/**
 * The channel strategy a StrategyHolder hands out; it has no members.
 */
final class ChannelStrategy {
}
