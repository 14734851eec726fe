/*
 * Static helper that draws one line using a shared dashed stroke of width 1 with 3-unit dashes and
 * gaps.
 */
package app.graph.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * Draws connector lines dashed, leaving the graphics' stroke as it was.
 */
final class LineDrawer
{
    private static final Stroke DASHED = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {3.0f, 3.0f}, 0.0f);
    
    static void drawLine(final Graphics2D g2d, final double x1, final double y1, final double x2, final double y2) {
        // The caller's stroke is saved and put back after drawing, so its later drawing is not
        // dashed.
        final Stroke old = g2d.getStroke();
        g2d.setStroke(DASHED);
        g2d.draw(new Line2D.Double(x1, y1, x2, y2));
        g2d.setStroke(old);
    }
}
