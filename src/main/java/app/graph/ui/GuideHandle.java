/*
 * Binds a BoundsProvider to one fixed area so it can serve as an Adjuster; both methods forward to
 * the provider with that same area, keeping the guides and the repaint rectangle in step.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * An adjuster showing the guides of a shape against one area.
 */
final class GuideHandle implements Adjuster
{
    private final BoundsProvider shape;
    private final Rectangle2D area;
    
    GuideHandle(final BoundsProvider shape, final Rectangle2D area) {
        this.shape = shape;
        this.area = area;
    }
    
    public void paint(final Graphics2D g2d) {
        this.shape.drawGuides(g2d, this.area);
    }
    
    public Rectangle getBounds() {
        return this.shape.computeBounds(this.area);
    }
}
