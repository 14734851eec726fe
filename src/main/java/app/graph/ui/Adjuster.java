/*
 * Pairs the painting of adjustment feedback with the rectangle a caller repaints for it;
 * GuideHandle implements it for one area.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Shown while a shape is adjusted: paints its feedback and tells the rectangle to repaint.
 */
interface Adjuster
{
    void paint(Graphics2D g2d);
    
    Rectangle getBounds();
}
