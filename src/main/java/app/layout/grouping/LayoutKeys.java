package app.layout.grouping;

/**
 * Keys of the values a NodeInfo holds.
 */
final class LayoutKeys {
    // the List of group nodes the region lies in
    static final Object GROUPS = "LayoutKeys.GROUPS";
    // the List of nodes the region lies in
    static final Object NODES = "LayoutKeys.NODES";
}
