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
    protected final byte first;
    protected final byte second;
    protected final Element element;
    protected final double low;
    protected final double high;
    protected final Object data;
    protected final double position;
    
    BaseShape(final byte first, final byte second, final Element element, final double low, final double high, final Object data, final double position) {
        this.first = first;
        this.second = second;
        this.element = element;
        this.low = low;
        this.high = high;
        this.data = data;
        this.position = position;
    }
    
    public abstract Adjuster createAdjuster(Rectangle2D area);
    
    byte orientation() {
        return this.first;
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
        final double middle = (this.low + this.high) / 2.0;
        return this.first == 0 ? new Point(middle, this.position) : new Point(this.position, middle);
    }
}
