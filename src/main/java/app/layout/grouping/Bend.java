/*
 * Mutable holder of one coordinate, written by Collector.flush and reached through Edge.
 */
package app.layout.grouping;

/**
 * A point of a route at one level; position is its coordinate across the level.
 */
class Bend {
    double position;
}
