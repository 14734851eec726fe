/*
 * Both methods take the same area argument, so a caller that passes one area to each gets guides
 * and bounds that match.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Draws guides relating a shape to an area, and tells the rectangle those guides cover.
 */
interface BoundsProvider
{
    Rectangle computeBounds(Rectangle2D area);
    
    void drawGuides(Graphics2D g2d, Rectangle2D area);
}
