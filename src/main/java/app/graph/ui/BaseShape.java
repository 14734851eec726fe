/*
 * Holds the fixed geometry of an axis-aligned band: an extent from low to high on one axis and a
 * position on the other, with the orientation byte choosing which axis is which. Every field is
 * set once in the constructor and is never reassigned. Subclasses supply createAdjuster, which
 * builds the feedback for a given area.
 */
package app.graph.ui;

import java.awt.geom.Rectangle2D;

import b.model.Element;
import graphlib.geom.Point;

/**
 * A band along one axis, from low to high, placed at position on the other axis. The first byte
 * is the orientation: 0 runs along x, otherwise along y.
 */
abstract class BaseShape
{
    protected final byte orientation;
    protected final byte second;
    protected final Element element;
    protected final double low;
    protected final double high;
    protected final Object data;
    protected final double position;
    
    BaseShape(final byte orientation, final byte second, final Element element, final double low, final double high, final Object data, final double position) {
        this.orientation = orientation;
        this.second = second;
        this.element = element;
        this.low = low;
        this.high = high;
        this.data = data;
        this.position = position;
    }
    
    /**
     * Called with the area the feedback should relate to; each call builds a new adjuster.
     */
    public abstract Adjuster createAdjuster(Rectangle2D area);
    
    byte orientation() {
        return this.orientation;
    }
    
    double lowerLimit() {
        return this.low;
    }
    
    double upperLimit() {
        return this.high;
    }
    
    /**
     * The middle of the band.
     */
    Point center() {
        // Averages the two limits, e.g. low 10 and high 30 give 20, so orientation 0 with position
        // 5 yields Point(20, 5) and any other orientation yields Point(5, 20).
        final double middle = (this.low + this.high) / 2.0;
        return this.orientation == 0 ? new Point(middle, this.position) : new Point(this.position, middle);
    }
}
