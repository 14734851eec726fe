/*
 * Computes the force that the graph's edges exert on one node and writes the total into result.
 * For each other node that has outgoing edges, it adds a field from each outgoing edge segment.
 * The field is built from the inverse distances to both segment ends and the perpendicular offset,
 * and is scaled by the node radii and the edge width. When clip is set, only segments that cross a
 * square around the node count.
 */
package app.layout.force;

import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.geom.Rect;

public class NodeRepulsion
        implements Force {
    private double radius = 50.0D;

    private boolean clip = false;

    public boolean isClip() {
        return this.clip;
    }

    public void setClip(final boolean clip) {
        this.clip = clip;
    }

    public double getRadius() {
        return this.radius;
    }

    public void setRadius(final double radius) {
        this.radius = radius;
    }

    @Override
    public Point3 computeForce(final NodeState node1,
                               final LayoutContext layout,
                               final MutablePoint3 result) {
        boolean flag = ControlFlag.enabled;
        Node source = node1.getNode();
        LayoutData data = layout.getLayoutData();
        Point3 pos1 = node1.getPosition();
        double sx = 0.0D;
        double sy = 0.0D;
        double sz = 0.0D;
        double cx1 = pos1.getX();
        double cy1 = pos1.getY();
        double cz1 = pos1.getZ();

        // Half side is 5 × radius, so the default radius of 50 gives a 500 by 500 square centred
        // on the node.
        double lengthLimit = this.radius * 5.0D;
        double xa = cx1 - lengthLimit;
        double ya = cy1 - lengthLimit;
        double xb = xa + 2.0D * lengthLimit;
        double yb = ya + 2.0D * lengthLimit;

        NodeCursor nodes = data.getGraph().nodes();
        do {
            if (!nodes.ok()) break;
            Node node2 = nodes.node();
            if (flag) {
                return result;
            }
            Node n1 = node2;
            Node n2 = source;
            // Skips the node itself and nodes with no outgoing edges, so each edge is visited
            // once, from its source.
            if ((n1 != n2) && (n1.firstOutEdge() != null)) {
                Point3 pos2 = data.getNode(node2).getPosition();
                double cx2 = pos2.getX();
                double cy2 = pos2.getY();
                double cz2 = pos2.getZ();
                double vx = cx1 - cx2;
                double vy = cy1 - cy2;
                double vz = cz1 - cz2;
                // Inverse distance to the segment start, with the distance floored at 0.001 so
                // coinciding points stay finite.
                double invlen2 = 1.0D / Math.max(Math.sqrt(vx * vx + vy * vy + vz * vz), 0.001D);


                // repulsion from each outgoing edge segment of node2
                Edge edges = node2.firstOutEdge();
                do {
                    if (edges == null) break;
                    n1 = source;
                    n2 = edges.target();
                    if (flag) {
                        break;
                    }
                    if (n1 != n2) {
                        double nb = data.getEdgeState(edges).getWidth();
                        double na = this.radius + node1.getRadius();
                        // Scale factor; for example, radius 50, node radius 10 and edge width 80
                        // give sqrt(60² + 80²) = 100.
                        double x = Math.sqrt(na * na + nb * nb);
                        Point3 posT = data.getNode(edges.target()).getPosition();


                        if ((!this.clip) ||
                                (Rect.intersectsSegment(xa, ya, xb, yb, cx2, cy2, posT.getX(), posT.getY()))) {


                            double bx = posT.getX() - cx2;
                            double by = posT.getY() - cy2;
                            double bz = posT.getZ() - cz2;
                            double lenb = Math.sqrt(bx * bx + by * by + bz * bz);

                            if (!(lenb < 0.001D)) {
                                double invlenb = 1.0D / lenb;
                                // adotb projects the offset from the segment start onto the
                                // segment direction, and p is the perpendicular part; its squared
                                // length is floored so dividing by lenp2 stays finite on the
                                // segment's line.
                                double adotb = (vx * bx + vy * by + vz * bz) * invlenb;
                                double coef = -adotb * invlenb;
                                double px = vx + coef * bx;
                                double py = vy + coef * by;
                                double pz = vz + coef * bz;
                                double lenp2 = px * px + py * py + pz * pz;

                                if (lenp2 < 0.001D) {
                                    lenp2 = 0.001D;
                                }
                                // Inverse distance from the node to the segment end, since the
                                // squared distance equals the along-segment remainder squared plus
                                // the perpendicular part.
                                double invlen = 1.0D / Math.sqrt((lenb - adotb) * (lenb - adotb) + lenp2);


                                double coef1 = (invlen - invlen2) * invlenb * x;
                                double coef2 = ((lenb - adotb) * invlen - -adotb * invlen2) * x / lenp2;


                                sx += bx * coef1 + px * coef2;
                                sy += by * coef1 + py * coef2;
                                sz += bz * coef1 + pz * coef2;
                            }
                        }
                    }
                    edges = edges.nextOutEdge();
                } while (!flag);
            }
            nodes.next();
            if (flag) break;
        } while (!flag);

        // result is overwritten rather than added to.
        result.set(sx, sy, sz);

        return result;
    }
}
