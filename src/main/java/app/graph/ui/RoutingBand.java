/*
 * Describes a band whose guide lines are drawn between the band's own limits and a given area.
 * computeBounds and drawGuides derive the same values, a start and end along the band's axis plus
 * the two cross-axis limits and the area's two cross-axis edges, from the area, the band center
 * and its lower and upper limits, then either box them or draw them. Orientation 0 measures the
 * run along x with the limits as y values; any other orientation swaps the axes.
 */
package app.graph.ui;

import b.model.Element;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class RoutingBand extends BaseShape implements BoundsProvider {
    public RoutingBand(byte first, byte second, Element element, double low, double high, Object data, double position, double limitP, double limitQ) {
        super(first, second, element, low, high, data, position);
        this.limitP = limitP;
        this.limitQ = limitQ;
    }

    @Override
    public Adjuster createAdjuster(Rectangle2D area) {
        return new GuideHandle(this, area);
    }

    @Override
    public Rectangle computeBounds(Rectangle2D area) {
        Rectangle2D.Double rect;
        double startVal, endVal, pVal, qVal;
        boolean mirror = RouteFlags.mirrored;
        if (this.orientation() == 0) {
            if (area.getCenterX() < this.center().x) {
                startVal = Math.min(area.getX(), this.lowerLimit()) - 8.0;
                endVal = Math.max(area.getX(), this.center().x);
                // When mirrored, an area before the center uses the same far-edge formulas as an
                // area after it.
                if (mirror) {
                    endVal = Math.min(area.getX() + area.getWidth(), this.center().x);
                    startVal = Math.max(area.getX() + area.getWidth(), this.upperLimit()) + 8.0;
                }
            } else {
                endVal = Math.min(area.getX() + area.getWidth(), this.center().x);
                startVal = Math.max(area.getX() + area.getWidth(), this.upperLimit()) + 8.0;
            }
            pVal = this.limitP;
            qVal = this.limitQ;
            double top = area.getY();
            double bottom = top + area.getHeight();
            double xLeft = Math.min(startVal, endVal);
            // The cross extent spans both area edges and both limits, so the box holds every guide
            // line whatever their order.
            double newTop = Math.min(Math.min(top, bottom), Math.min(pVal, qVal));
            double width = Math.abs(endVal - startVal);
            // Height starts at zero and is then measured from the chosen top, so it is never
            // negative.
            rect = new Rectangle2D.Double(xLeft, newTop, width, 0.0);
            rect.height = Math.max(Math.max(top, bottom), Math.max(pVal, qVal)) - rect.y;
        } else {
            pVal = this.limitP;
            qVal = this.limitQ;
            double left = area.getX();
            double right = area.getX() + area.getWidth();
            if (area.getCenterY() < this.center().y) {
                startVal = Math.min(area.getY(), this.lowerLimit()) - 8.0;
                endVal = Math.max(area.getY(), this.center().y);
                if (mirror) {
                    endVal = Math.min(area.getY() + area.getHeight(), this.center().y);
                    startVal = Math.max(area.getY() + area.getHeight(), this.upperLimit()) + 8.0;
                }
            } else {
                endVal = Math.min(area.getY() + area.getHeight(), this.center().y);
                startVal = Math.max(area.getY() + area.getHeight(), this.upperLimit()) + 8.0;
            }
            double xLeft = Math.min(Math.min(left, right), Math.min(pVal, qVal));
            double newTop = Math.min(startVal, endVal);
            double width = Math.abs(endVal - startVal);
            rect = new Rectangle2D.Double(xLeft, newTop, 0.0, width);
            rect.width = Math.max(Math.max(left, right), Math.max(pVal, qVal)) - rect.x;
        }
        Rectangle bounds = rect.getBounds();
        // Grows by 20 on each side, so width and height each increase by 40.
        bounds.grow(20, 20);
        return bounds;
    }

    @Override
    public void drawGuides(Graphics2D g2d, Rectangle2D area) {
        double startVal, endVal, pVal, qVal, coordA, coordB;
        boolean mirror = RouteFlags.mirrored;
        // A horizontal band keeps its own values, mirrored or not, as computeBounds does.
        computeValues: {
            if (this.orientation() == 0) {
                if (area.getCenterX() < this.center().x) {
                    startVal = Math.min(area.getX(), this.lowerLimit()) - 8.0;
                    endVal = Math.max(area.getX(), this.center().x);
                    if (mirror) {
                        endVal = Math.min(area.getX() + area.getWidth(), this.center().x);
                        startVal = Math.max(area.getX() + area.getWidth(), this.upperLimit()) + 8.0;
                    }
                } else {
                    endVal = Math.min(area.getX() + area.getWidth(), this.center().x);
                    startVal = Math.max(area.getX() + area.getWidth(), this.upperLimit()) + 8.0;
                }
                pVal = this.limitP;
                qVal = this.limitQ;
                coordA = area.getY();
                coordB = coordA + area.getHeight();
                // The labeled block lets the orientation 0 branch skip the other axis's setup
                // while every value is still assigned for the drawing below.
                break computeValues;
            }
            pVal = this.limitP;
            qVal = this.limitQ;
            coordA = area.getX();
            coordB = area.getX() + area.getWidth();
            if (area.getCenterY() < this.center().y) {
                startVal = Math.min(area.getY(), this.lowerLimit()) - 8.0;
                endVal = Math.max(area.getY(), this.center().y);
                if (mirror) {
                    endVal = Math.min(area.getY() + area.getHeight(), this.center().y);
                    startVal = Math.max(area.getY() + area.getHeight(), this.upperLimit()) + 8.0;
                }
            } else {
                endVal = Math.min(area.getY() + area.getHeight(), this.center().y);
                startVal = Math.max(area.getY() + area.getHeight(), this.upperLimit()) + 8.0;
            }
        }
        if (this.orientation() == 0) {
            // Four lines parallel to the run at both limits and both area edges, then two joins at
            // the start position, from the first limit to the area's near edge and from its far
            // edge to the second limit.
            g2d.draw(new Line2D.Double(startVal, pVal, endVal, pVal));
            g2d.draw(new Line2D.Double(startVal, qVal, endVal, qVal));
            g2d.draw(new Line2D.Double(startVal, coordA, endVal, coordA));
            g2d.draw(new Line2D.Double(startVal, coordB, endVal, coordB));
            LineDrawer.drawLine(g2d, startVal, pVal, startVal, coordA);
            LineDrawer.drawLine(g2d, startVal, coordB, startVal, qVal);
            return;
        }
        // The same six lines with x and y swapped.
        g2d.draw(new Line2D.Double(pVal, startVal, pVal, endVal));
        g2d.draw(new Line2D.Double(qVal, startVal, qVal, endVal));
        g2d.draw(new Line2D.Double(coordA, startVal, coordA, endVal));
        g2d.draw(new Line2D.Double(coordB, startVal, coordB, endVal));
        LineDrawer.drawLine(g2d, pVal, startVal, coordA, startVal);
        LineDrawer.drawLine(g2d, qVal, startVal, coordB, startVal);
    }

    /**
     * Cross-axis positions of the two outer guide lines, fixed at construction.
     */
    protected final double limitP;
    protected final double limitQ;
}
