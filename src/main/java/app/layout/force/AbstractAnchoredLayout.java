/*
 * Holds the anchor point and distance that subclass forces read, on top of the enabled flag kept
 * by EnabledForce. The no-argument constructor passes a new Point3F and 150, and the two-argument
 * one passes enabled as true. The enabled-only constructor leaves target null and distance 0 until
 * the setters run.
 */
package app.layout.force;

/**
 * Base for forces tied to a target point and distance; the default is a new Point3F and
 * 150.
 */
public abstract class AbstractAnchoredLayout extends EnabledForce
{
    protected Point3 target;
    protected double distance;
    private static final int DEFAULT_DISTANCE = 150;

    protected AbstractAnchoredLayout ()
    {
        this(new Point3F(), DEFAULT_DISTANCE);
    }

    protected AbstractAnchoredLayout (Point3 target, double distance)
    {
        this(target, distance, true);
    }

    protected AbstractAnchoredLayout (Point3 target, double distance, boolean enabled)
    {
        super(enabled);
        this.target = target;
        this.distance = distance;
    }

    protected AbstractAnchoredLayout (boolean enabled)
    {
        super(enabled);
    }

    public Point3 getTarget ()
    {
        return this.target;
    }

    /**
     * Stores the given reference itself, so later changes to that point move the anchor.
     */
    public void setTarget (Point3 target)
    {
        this.target = target;
    }

    public double getDistance ()
    {
        return this.distance;
    }

    public void setDistance (double distance)
    {
        this.distance = distance;
    }
}
