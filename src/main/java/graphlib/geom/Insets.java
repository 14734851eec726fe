/*
 * Holds four side distances and turns values read from a graph's group-insets provider into them.
 * from passes an Insets through as is and copies a java.awt.Insets field by field, its int fields
 * widened to double. of looks up the provider, converts the node's value and falls back to
 * all-zero insets, so it never returns null.
 */
package graphlib.geom;

import graphlib.base.DataProvider;
import graphlib.base.Graph;
import graphlib.base.Node;
import graphlib.layout.grouping.Grouping;

/**
 * Distances kept free on the four sides of a box.
 */
public final class Insets {
    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    /**
     * Arguments go in the order top, left, bottom, right, as in java.awt.Insets, not clockwise.
     */
    public Insets(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    /**
     * Converts a provider's value, an Insets or a java.awt.Insets; anything else gives null.
     */
    public static Insets from(Object value) {
        if (value instanceof Insets) {
            return (Insets) value;
        }
        if (value instanceof java.awt.Insets) {
            final java.awt.Insets awt = (java.awt.Insets) value;
            return new Insets(awt.top, awt.left, awt.bottom, awt.right);
        }
        return null;
    }

    /**
     * The node's insets as the graph holds them under the group insets key, zero when none.
     */
    public static Insets of(Graph graph, Node node) {
        final DataProvider provider = graph.getDataProvider(Grouping.GROUP_INSETS_KEY);
        // A missing provider and a value of any other type both end in the zero fallback below.
        final Insets insets = provider == null ? null : from(provider.get(node));
        return insets == null ? new Insets(0.0D, 0.0D, 0.0D, 0.0D) : insets;
    }
}
