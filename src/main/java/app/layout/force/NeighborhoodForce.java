/*
 * Sums a push between a node and every node within depthLimit hops, found by a breadth-first walk
 * over neighbours. Each reached node contributes the offset between the two positions, divided by
 * the gap between their surfaces and scaled by (layoutScale/gap)^power and decay^(depth − 1). The
 * defaults count only direct neighbours, with power 2 and decay 0.5.
 */
package app.layout.force;

import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeList;

class NeighborhoodForce implements Force
{
    private double decay;
    private int power;
    private int depthLimit;

    public int getDepthLimit ()
    {
        return this.depthLimit;
    }

    public void setDepthLimit (int depthLimit)
    {
        this.depthLimit = depthLimit;
    }

    public int getPower ()
    {
        return this.power;
    }

    public void setPower (int power)
    {
        this.power = power;
    }

    public double getDecay ()
    {
        return this.decay;
    }

    public void setDecay (double decay)
    {
        this.decay = decay;
    }

    public NeighborhoodForce ()
    {
        this.decay = 0.5D;
        this.power = 2;
        this.depthLimit = 1;
    }

    public MutablePoint3 computeForce (NodeState currentNode, LayoutContext layoutSettings, MutablePoint3 outputVector)
    {
        final boolean deadCode = Flags.debug;
        final LayoutData graph = layoutSettings.getLayoutData();
        // Both arrays are indexed by node.index(), so every index must be below getNodeCount();
        // each call allocates two new arrays of that length.
        final boolean[] visited = new boolean[graph.getNodeCount()];
        final int[] depths = new int[graph.getNodeCount()];
        final Point3F currentPos = currentNode.getPosition();
        final Node n = currentNode.getNode();
        final NodeList queue = new NodeList();
        Point3F otherPos;
        double distance;
        double size;
        double gap;
        double magnitude;
        NodeCursor nodeAdjacency;
        Node adjacentNode;
        boolean finished;
        // Cleared first, so the result holds only this force.
        outputVector.clear();
        // The start node is marked visited so it is never queued, and its depth of 0 skips the
        // force step.
        visited[n.index()] = true;
        depths[n.index()] = 0;
        final MutablePoint3 delta = new Point3F();
        // Breadth-first walk over neighbours up to depthLimit, weakening by decay per level.
        for (Node node = n; node != null; node = queue.popNode())
        {
            final int depth = depths[node.index()];
            if (depth != 0)
            {
                otherPos = graph.getNode(node).getPosition();
                currentPos.subtractTo(otherPos, delta);
                distance = currentPos.distanceTo(otherPos);
                size = currentNode.getSize();
                final double otherSize = graph.getNode(node).getSize();
                gap = Math.max(distance - (size + otherSize), 0.001D);
                final double scale = layoutSettings.getLayoutScale();
                // Dividing by the gap rather than the distance makes delta longer than 1 when the
                // gap is smaller. For example distance 30 with sizes 5 and 5 gives gap 20 and
                // length 1.5. With scale 40 and power 2, the magnitude (40/20)² = 4 gives 6 at
                // depth 1, or 3 at depth 2 with decay 0.5.
                delta.scale(1.0D / gap);
                switch (this.power) {
                    case 1:
                        magnitude = scale / gap;
                        if (!deadCode) {
                            break;
                        }
                    case 2:
                        magnitude = scale * scale / (gap * gap);
                        if (deadCode) {
                            magnitude = MathUtil.pow(scale / gap, this.power);
                        }
                        break;
                    default:
                        magnitude = MathUtil.pow(scale / gap, this.power);
                        break;
                }
                final double decayFactor = MathUtil.pow(this.decay, depth - 1);
                delta.scale(magnitude * decayFactor);
                outputVector.add(delta);
            }
            // With a depthLimit of 0 nothing is queued and the sum stays zero.
            if (depth < this.depthLimit)
            {
                for (nodeAdjacency = node.neighbors(); nodeAdjacency.ok(); nodeAdjacency.next())
                {
                    adjacentNode = nodeAdjacency.node();
                    finished = visited[adjacentNode.index()];
                    if (deadCode) {
                        break;
                    }
                    if (finished) continue;
                    visited[adjacentNode.index()] = true;
                    depths[adjacentNode.index()] = (depth + 1);
                    queue.append(adjacentNode);
                    if (deadCode) {
                        break;
                    }
                }
            }
            // The loop ends here when the queue is empty, so popNode only runs on a non-empty
            // queue.
            finished = queue.isEmpty();
            if ((finished) || (deadCode)) {
                break;
            }
        }

        return outputVector;
    }
}
