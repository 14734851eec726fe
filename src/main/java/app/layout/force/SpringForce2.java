/*
 * Pulls a node toward target in the x-y plane once its distance exceeds a rest length of scale −
 * slack, with the y difference measured in units of spacing/scale. The pull points at the target
 * and grows by 1 for each slack beyond the rest length, and z of the output is set to 0. If the
 * node is within the rest length, or slack or the rest length is not positive, outputVector is
 * returned unchanged.
 */
package app.layout.force;

public class SpringForce2 implements Force
{
    private double slack;
    private double scale;
    private double spacing;
    private Point3F target;

    /**
     * With slack 0, computeForce returns early until setSlack and setScale are given positive
     * values.
     */
    public SpringForce2 ()
    {
        this.slack = 0.0D;
        this.scale = 0.0D;
        this.spacing = 0.0D;
        this.target = new Point3F();
    }

    public SpringForce2 (Point3F target, double slack, double scale, double spacing)
    {
        this.slack = 0.0D;
        this.scale = 0.0D;
        this.spacing = 0.0D;
        this.target = new Point3F();
        this.slack = slack;
        this.scale = scale;
        this.spacing = spacing;
        this.target = target;
    }

    public double getSlack ()
    {
        return this.slack;
    }

    public void setSlack (double slack)
    {
        this.slack = slack;
    }

    public double getScale ()
    {
        return this.scale;
    }

    public void setScale (double scale)
    {
        this.scale = scale;
    }

    public double getSpacing ()
    {
        return this.spacing;
    }

    public void setSpacing (double spacing)
    {
        this.spacing = spacing;
    }

    public Point3F getTarget ()
    {
        return this.target;
    }

    public void setTarget (Point3F target)
    {
        this.target = target;
    }

    public MutablePoint3 computeForce (NodeState currentNode, LayoutContext layoutSettings, MutablePoint3 outputVector)
    {
        final Point3F position = currentNode.getPosition();
        // For example spacing 20 and scale 40 give yUnit 0.5, so a y difference of 10 counts as
        // 20.
        final double yUnit = this.spacing / this.scale;
        double dx = this.target.getX() - position.getX();
        double dy = (this.target.getY() - position.getY()) / yUnit;
        double distance = Math.sqrt(dx * dx + dy * dy);
        final double restLength = this.scale - this.slack;
        // A positive rest length makes a zero distance return here, so the divisions by distance
        // below never divide by zero.
        if ((this.slack <= 0.0D) || (restLength <= 0.0D) || (distance < restLength)) {
            return outputVector;
        }
        // The pull grows linearly past the rest length; for example, rest 40, slack 10 and
        // distance 60 give 2. y is then scaled back by yUnit.
        final double pull = (distance - restLength) / this.slack;
        dx = dx / distance * pull;
        dy = dy / distance * pull;
        dy *= yUnit;
        outputVector.setX(dx);
        outputVector.setY(dy);
        outputVector.setZ(0.0D);
        return outputVector;
    }
}
