package app.layout.force;

/**
 * Base for forces tied to a target point and distance; the default is a new BasicForceVector and
 * 150.
 */
public abstract class AbstractAnchoredLayout extends EnabledForce
{
    protected Point3F target;
    protected double distance;
    private static final int DEFAULT_DISTANCE = 150;

    protected AbstractAnchoredLayout ()
    {
        this(new BasicForceVector(), 150.0D);
    }

    protected AbstractAnchoredLayout (Point3F target, double distance)
    {
        this(target, distance, true);
    }

    protected AbstractAnchoredLayout (Point3F target, double distance, boolean enabled)
    {
        super(enabled);
        this.target = target;
        this.distance = distance;
    }

    /**
     * This constructor leaves target null and distance 0.
     */
    protected AbstractAnchoredLayout (boolean enabled)
    {
        super(enabled);
    }

    public Point3F getTarget ()
    {
        return this.target;
    }

    public void setTarget (Point3F target)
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
