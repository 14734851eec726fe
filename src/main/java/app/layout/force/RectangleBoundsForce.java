/*
 * Computes a 2D force from a node's position against a rectangle with a margin band inside its
 * edges. dx and dy are the offsets from the centre, each reduced by the node's size. Outside the
 * rectangle the force is zero, and in the inner area it is a unit vector pointing away from the
 * centre. In a band beside one edge it is a single-axis value that falls from 1 at the inner
 * boundary to 0 at the edge. Near a corner it scales with the distance from the inner corner. The
 * setters keep centerX and centerY in step with the bounds.
 */
package app.layout.force;

class RectangleBoundsForce implements Force
{
    private double x;
    private double y;
    private double width;
    private double height;
    private double centerX;
    private double centerY;
    private double margin;

    public void setBounds (double x, double y, double width, double height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.centerX = (this.x + this.width / 2.0D);
        this.centerY = (this.y + this.height / 2.0D);
    }

    public double getMargin ()
    {
        return margin;
    }

    public void setMargin (double margin)
    {
        this.margin = margin;
    }

    public double getHeight ()
    {
        return height;
    }

    public void setHeight (double height)
    {
        this.height = height;
        this.centerY = (this.y + height / 2.0D);
    }

    public double getWidth ()
    {
        return width;
    }

    public void setWidth (double width)
    {
        this.width = width;
        this.centerX = (this.x + width / 2.0D);
    }

    public double getX ()
    {
        return x;
    }

    public void setX (double x)
    {
        this.x = x;
        this.centerX = (x + this.width / 2.0D);
    }

    public double getY ()
    {
        return y;
    }

    public void setY (double y)
    {
        this.y = y;
        this.centerY = (y + this.height / 2.0D);
    }

    /**
     * The bounds start at zero, so computeForce leaves outputVector unchanged until a positive
     * width and height are set.
     */
    public RectangleBoundsForce ()
    {
        this.centerX = (this.x + this.width / 2.0D);
        this.centerY = (this.y + this.height / 2.0D);
        this.margin = 50.0D;
    }

    /**
     * The margin argument is applied last, after setBounds has computed the centre.
     */
    public RectangleBoundsForce (double x, double y, double width, double height, double margin)
    {
        this.centerX = (this.x + this.width / 2.0D);
        this.centerY = (this.y + this.height / 2.0D);
        this.margin = 50.0D;
        setBounds(x, y, width, height);
        this.margin = margin;
    }

    public MutablePoint3 computeForce (NodeState currentNode, LayoutContext layoutSettings, MutablePoint3 outputVector)
    {
        final Point3F position = currentNode.getPosition();
        // A rectangle with no area leaves outputVector as it was instead of clearing it.
        if ((width <= 0.0D) || (height <= 0.0D))
        {
            return outputVector;
        }
        final double innerWidth = width - 2.0D * margin;
        final double innerHeight = height - 2.0D * margin;
        final double dx = position.getX() - centerX - currentNode.getSize();
        final double dy = position.getY() - centerY - currentNode.getSize();
        if ((Math.abs(dx) > width / 2.0D) || (Math.abs(dy) > height / 2.0D))
        {
            outputVector.clear();
            return outputVector;
        }

        if ((Math.abs(dx) <= innerWidth / 2.0D) && (Math.abs(dy) <= innerHeight / 2.0D))
        {
            outputVector.set(dx, dy, 0.0D);
            outputVector.normalize();
            return outputVector;
        }
        // Inside the margin band: push back from the nearest edge or corner.
        double edgeX = 0.0D;
        double edgeY = 0.0D;
        // For example width 400, margin 50 and dx 170: the inner half-width is 150, edgeX is 30,
        // and the force is 0.6 along x; on the left side edgeX is negative.
        if (dx > innerWidth / 2.0D)
        {
            edgeX = width / 2.0D - dx;
            if (Math.abs(dy) <= innerHeight / 2.0D)
            {
                outputVector.set(edgeX / margin, 0.0D, 0.0D);
                return outputVector;
            }
        }
        else if (dx < -(innerWidth / 2.0D))
        {
            edgeX = -width / 2.0D - dx;
            if (Math.abs(dy) <= innerHeight / 2.0D)
            {
                outputVector.set(edgeX / margin, 0.0D, 0.0D);
                return outputVector;
            }
        }
        if (dy > innerHeight / 2.0D)
        {
            edgeY = height / 2.0D - dy;
            if (Math.abs(dx) <= innerWidth / 2.0D)
            {
                outputVector.set(0.0D, edgeY / margin, 0.0D);
                return outputVector;
            }
        }
        else if (dy < -(innerHeight / 2.0D))
        {
            edgeY = -height / 2.0D - dy;
            if (Math.abs(dx) <= innerWidth / 2.0D)
            {
                outputVector.set(0.0D, edgeY / margin, 0.0D);
                return outputVector;
            }
        }

        // Reached only when both offsets lie in the band. For example margin 50, edgeX 30 and
        // edgeY 40 give cornerX 20 and cornerY 10, a distance of about 22.4 and a factor of about
        // 0.553 along (30, 40)/50, about (0.33, 0.44).
        final double cornerX = margin - Math.abs(edgeX);
        final double cornerY = margin - Math.abs(edgeY);

        double cornerDistance = Math.sqrt(cornerX * cornerX +
                                                cornerY * cornerY);
        // Points more than one margin away from the inner corner get no force, which rounds the
        // corner.
        if (cornerDistance > margin)
        {
            outputVector.clear();
            return outputVector;
        }
        cornerDistance = 1.0D - cornerDistance / margin;
        outputVector.set(edgeX, edgeY, 0.0D);
        outputVector.normalize();
        outputVector.scale(cornerDistance);
        return outputVector;
    }
}
