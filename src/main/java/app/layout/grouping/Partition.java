package app.layout.grouping;

/**
 * A part of a level; placements in different partitions are grouped apart before merging.
 */
class Partition {
}
