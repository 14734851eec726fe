/*
 * Clears result, then adds one spring vector per edge of the node, each pointing from the node
 * toward the edge's other end. The mode and the edge's ideal length set how the vector's size
 * grows with distance.
 */
package app.layout.force;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;

class SpringForce
        implements Force {

    /**
     * Defaults to 1; any value other than 1 or 2 is used as the exponent in the default case.
     */
    private int mode = 1;

    public int getMode() {
        return this.mode;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }

    @Override
    public Point3 computeForce(final NodeState node,
                               final LayoutContext layout,
                               final MutablePoint3 result) {
        boolean b = ControlFlag.enabled;
        Node source = node.getNode();

        Point3 pos1 = node.getPosition();

        result.clear();
        EdgeCursor edges = source.edges();
        while (edges.ok()) {
            Edge edge = edges.edge();
            Node other = edge.opposite(source);
            // Self-loops add nothing.
            if (other != source) {
                LayoutData data = layout.getLayoutData();
                NodeState otherNode = data.getNode(other);
                double ideal = data.getEdgeState(edge).getIdealLength();
                Point3 pos2 = otherNode.getPosition();
                double vx = pos2.getX() - pos1.getX();
                double vy = pos2.getY() - pos1.getY();
                double vz = pos2.getZ() - pos1.getZ();
                double len = Math.sqrt(vx * vx + vy * vy + vz * vz);
                // Coincident neighbours have no direction and are skipped; an ideal length of zero
                // is raised to 0.001 before the divisions.
                if (!(len < 0.001D)) {
                    if (ideal == 0.0D) {
                        ideal = 0.001D;
                    }
                    double force = 0.0D;
                    // mode 1: constant, mode 2: linear in the distance, otherwise a power of the stretch ratio
                    switch (this.mode) {
                        // Example with ideal length 50 and distance 100: mode 1 adds a vector of
                        // length 100/50 = 2, mode 2 gives 100 · 100/2500 = 4, and mode 3 gives
                        // (100/50)³ = 8.
                        case 1:
                            force = 1.0D / ideal;
                            if (!b) break;
                        case 2:
                            force = len / (ideal * ideal);
                            if (!b) break;
                        default:
                            force = MathUtil.pow(len / ideal, this.mode) / len;
                    }

                    vx *= force;
                    vy *= force;
                    vz *= force;

                    result.add(vx, vy, vz);
                }
            }
            edges.next();
            if (b) {
                break;
            }
        }
        return result;
    }
}
