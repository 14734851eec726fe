/*
 * Gives a force in the x-y plane along the line between a node and the inherited target point. Its
 * strength is u·e^(-u), where u is the squared centre distance over four times the squared
 * inherited distance. Nodes whose gap to the target exceeds that distance leave result unchanged.
 */
package app.layout.force;

public class ExponentialRepulsion
        extends AbstractAnchoredLayout {

    public ExponentialRepulsion() {
    }

    public ExponentialRepulsion(final Point3 anchor,
                                final double baseLength) {
        super(anchor, baseLength);
    }

    public ExponentialRepulsion(final Point3 anchor,
                                final double baseLength,
                                final boolean correctDirection) {
        super(anchor, baseLength, correctDirection);
    }

    public ExponentialRepulsion(final boolean correctDirection) {
        super(correctDirection);
    }

    @Override
    public Point3 computeForce(final NodeState node,
                               final LayoutContext layout,
                               final MutablePoint3 result) {
        Point3 pos = node.getPosition();

        double vx = this.target.getX() - pos.getX();
        double vy = this.target.getY() - pos.getY();
        // length holds the squared centre distance; roots are taken below.
        double length = vx * vx + vy * vy;
        double len = 0.0D;
        // When enabled the gap is the centre distance; otherwise the node's radius is taken off,
        // so the gap is measured from its rim.
        if (this.enabled) {
            len = Math.sqrt(length);
            if (ControlFlag.enabled) {
                len = Math.sqrt(length) - node.getRadius();
            }
        } else {
            len = Math.sqrt(length) - node.getRadius();
        }
        // Floors the gap and the centre distance, which sets the direction, so the divisions
        // stay finite when the node sits on or inside the target.
        len = Math.max(len, 0.001D);
        double dist = Math.max(Math.sqrt(length), 0.001D);
        if ((len > this.distance) || (len < 0.001D)) {
            return result;
        }

        // Example: a squared distance of 400 with distance 10 gives u = 400 / 400 = 1 and a weight
        // of e^-1, about 0.37, which is the peak of u·e^(-u).
        double val = length / (this.distance * this.distance * 4.0D);
        double weight = Math.exp(-val) * val;

        vx = vx / dist * weight;
        vy = vy / dist * weight;

        // Enabled keeps the vector pointing toward the target; otherwise it is flipped to point
        // away.
        result.setX(this.enabled ? vx : -vx);
        result.setY(this.enabled ? vy : -vy);
        result.setZ(0.0D);
        return result;
    }
}
