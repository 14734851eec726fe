/*
 * Turns the visible group nodes of a grouped graph into shape barriers and edge lengths for a
 * force layout. update makes two barriers per visible group: one on the group's bounds shrunk by
 * its insets, and one on its bounds grown by a margin. It maps each node that is not a visible
 * group to the barrier list of its nearest visible group ancestor, or to a shared top-level list.
 * It also sets ideal lengths for edges that leave a group, wraps the map in a ShapeConstraint and
 * adds that to the LayoutEngine. reset disposes the map and removes the constraint.
 */
package app.layout.force;

import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeMap;
import graphlib.geom.Insets;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;
import graphlib.util.DataProviders;

import java.util.ArrayList;

class GraphDecorator
        implements LayoutListener {

    /**
     * Constraint added to the builder by update and removed by reset; null when none is in place.
     */
    private ShapeConstraint grid;

    private final LayoutEngine builder;

    /**
     * Per-node barrier lists handed to the ShapeConstraint; created on each update of a grouped
     * graph and disposed by reset.
     */
    private NodeMap edgeShapes;


    GraphDecorator(final LayoutEngine builder) {
        this.builder = builder;
    }

    /**
     * Returns the per-node visibility flags, treating every node as visible when the graph has
     * none.
     */
    private DataProvider lookupFlags(final LayoutGraph graph) {
        DataProvider flags =
                graph.getDataProvider(ClusterKeys.VISIBLE);

        if (flags == null) {
            flags = DataProviders.constant(Boolean.TRUE);
        }
        return flags;
    }

    @Override
    public void update(final LayoutContext layout, final LayoutData data) {
        boolean flag = ControlFlag.enabled;
        LayoutGraph graph = data.getGraph();
        // Graphs without groups get no constraint and keep their edge lengths.
        if (Grouping.isFlat(graph)) return;
        DataProvider pInsets =
                graph.getDataProvider(Grouping.GROUP_INSETS_KEY);

        this.edgeShapes = graph.createNodeMap();
        Grouping hierarchy = new Grouping(graph);

        NodeMap clusterToShape =
                graph.createNodeMap();

        NodeMap nodeToNode =
                graph.createNodeMap();

        ArrayList topClusterShapes = new ArrayList();

        // Used when the graph has no insets data or a group's entry yields null.
        Insets defaultInsets = new Insets(5.0D, 5.0D, 5.0D, 5.0D);
        int clusterCount = 0;
        DataProvider visible = lookupFlags(graph);

        NodeCursor nodes = graph.nodes();
        while (nodes.ok()) {
            Node node = nodes.node();
            if ((hierarchy.isGroupNode(node)) && (visible.getBool(node))) {
                clusterCount++;
                Insets insets = defaultInsets;
                if (pInsets != null) {
                    Insets t = Insets.from(pInsets.get(node));
                    if (t != null) {
                        insets = t;
                    }
                }

                // Example: x 100 and width 200 with left and right insets of 5 give x 105 and
                // width 190; with height 100 and top and bottom insets of 5 the smaller side is
                // 90, so cornerSize is 9.
                double x = graph.getX(node) + insets.left;
                double y = graph.getY(node) + insets.top;
                double w = graph.getWidth(node) - insets.left - insets.right;
                double h = graph.getHeight(node) - insets.top - insets.bottom;
                double cornerSize = Math.min(w, h) / 10.0D;

                // This barrier on the shrunk bounds starts the group's own shape list, which the
                // group's members are later mapped to.
                ShapeBarrier clusterNode = new ShapeBarrier(new RoundedRectangle(x, y, w, h, cornerSize), ShapeBarrier.INSIDE, 0.0D, 1.0D);

                clusterNode.setStrength(10.0D);

                ArrayList shapes = new ArrayList(1);
                shapes.add(clusterNode);
                clusterToShape.set(node, shapes);

                // Second barrier: the group's full bounds grown by cornerSize on each side, with
                // OUTSIDE and STRICT; nodeToNode keeps it for the parent group or the top-level
                // list.
                ShapeBarrier nodeInCluster = new ShapeBarrier(
                        new RectangleBoundsForce(graph.getX(node) - cornerSize, graph.getY(node) - cornerSize, graph.getWidth(node) + 2.0D * cornerSize, graph.getHeight(node) + 2.0D * cornerSize, cornerSize),
                        ShapeBarrier.OUTSIDE, 0.0D, 1.0D);


                nodeInCluster.setPolicy(ShapeBarrier.STRICT);
                nodeInCluster.setStrength(10.0D);

                // Clusters whose parent is hierarchy.getRoot() go into topClusterShapes here; the
                // second pass adds those whose ancestors are all hidden.
                if (hierarchy.getParent(node) == hierarchy.getRoot()) {
                    topClusterShapes.add(nodeInCluster);
                }
                nodeToNode.set(node, nodeInCluster);

                // The cluster flag set here is what the third pass reads to tell groups from other
                // nodes.
                data.getNode(node).setWeight(1.0D);
                data.getNode(node).setCluster(true);
            }
            nodes.next();
            if (flag) {
                break;
            }
        }
        // Second pass: each visible group's outer barrier goes to the list of its nearest visible
        // group ancestor, or to the top-level list when all its ancestors are hidden.
        if (clusterCount > 0) {

            nodes = graph.nodes();
            while (nodes.ok()) {
                Node node = nodes.node();

                if ((hierarchy.isGroupNode(node)) && (visible.getBool(node))) {

                    // nearest visible cluster ancestor
                    Node clusterAncestor = hierarchy.getParent(node);

                    // Walks up past hidden ancestors, stopping at the first visible one or at
                    // hierarchy.getRoot().
                    while (clusterAncestor != hierarchy.getRoot()) {
                        if (!visible.getBool(clusterAncestor)) {
                            clusterAncestor = hierarchy.getParent(clusterAncestor);
                        } else {

                            break;
                        }
                    }
                    if (clusterAncestor != hierarchy.getRoot()) {

                        ((ArrayList)
                                clusterToShape.get(clusterAncestor))
                                .add(nodeToNode.get(node));
                    } else if (hierarchy.getParent(node) != hierarchy.getRoot()) {
                        // Direct children of the root were added in the first pass, so this check
                        // stops them from being added twice.
                        topClusterShapes.add(nodeToNode.get(node));
                    }
                }
                nodes.next();
                if (flag) {
                    break;
                }
            }
        }
        // Third pass: every node that is not a visible group is mapped to a barrier list; visible
        // groups get no entry.
        if (clusterCount > 0) {

            nodes = graph.nodes();
            while (nodes.ok()) {
                Node node = nodes.node();
                NodeState info = data.getNode(node);
                if (flag) {
                    return;
                }

                if ((!info.isCluster()) || (!visible.getBool(node))) {


                    // nearest visible cluster ancestor
                    Node clusterAncestor = hierarchy.getParent(node);
                    while (clusterAncestor != hierarchy.getRoot()) {
                        if (!visible.getBool(clusterAncestor)) {
                            clusterAncestor = hierarchy.getParent(clusterAncestor);
                        } else {

                            break;
                        }
                    }
                    if (clusterAncestor != hierarchy.getRoot()) {

                        // Members of one group share that group's list from clusterToShape, which
                        // holds its inner barrier and the outer barriers of its visible child
                        // groups.
                        this.edgeShapes.set(node, clusterToShape.get(clusterAncestor));
                        if (flag) {
                            this.edgeShapes.set(node, topClusterShapes);
                        }
                    } else {

                        this.edgeShapes.set(node, topClusterShapes);
                    }
                }

                nodes.next();
            }

            // Only non-group edges with an end directly inside a visible group get a new ideal
            // length; all others keep theirs.
            EdgeCursor edges = graph.edges();
            while (edges.ok()) {
                Edge edge = edges.edge();
                if (flag) {
                    hierarchy.dispose();
                    return;
                }
                edgeSetup:
                if (!hierarchy.isGroupEdge(edge)) {
                    Node source = edge.source();
                    Node target = edge.target();


                    Node srcCluster = hierarchy.getParent(source);
                    Node tgtCluster = hierarchy.getParent(target);




                    boolean srcClustered = (srcCluster != hierarchy.getRoot()) && (visible.getBool(srcCluster));

                    boolean tgtClustered = (tgtCluster != hierarchy.getRoot()) && (visible.getBool(tgtCluster));



                    // Ends in two different visible groups: the ideal length is the distance
                    // between the group centres; for example, centres at (0, 0) and (30, 40) give
                    // 50.
                    if ((srcClustered) && (tgtClustered) && (tgtCluster != srcCluster)) {


                        double srcX = graph.getCenterX(srcCluster);
                        double srcY = graph.getCenterY(srcCluster);
                        double tgtX = graph.getCenterX(tgtCluster);
                        double tgtY = graph.getCenterY(tgtCluster);

                        double ideal = Math.sqrt((tgtX - srcX) * (tgtX - srcX) + (tgtY - srcY) * (tgtY - srcY));


                        data.getEdgeState(edge).setIdealLength(ideal);
                        if (!flag) break edgeSetup;
                    }
                    // One end at top level and the other in a visible group: the ideal length is
                    // 0.3 times half that group's diagonal.
                    if ((tgtClustered) && (srcCluster == hierarchy.getRoot())) {

                        double size = graph.getWidth(tgtCluster) / 2.0D;
                        double size2 = graph.getHeight(tgtCluster) / 2.0D;
                        // Example: a width of 60 and a height of 80 give halves 30 and 40, so 50,
                        // and an ideal length of 15.
                        double ideal = Math.sqrt(size * size + size2 * size2);

                        data.getEdgeState(edge).setIdealLength(ideal * 0.3D);
                        if (!flag) break edgeSetup;
                    }
                    if ((tgtCluster == hierarchy.getRoot()) && (srcClustered)) {

                        double size = graph.getWidth(srcCluster) / 2.0D;
                        double size2 = graph.getHeight(srcCluster) / 2.0D;
                        double ideal = Math.sqrt(size * size + size2 * size2);

                        data.getEdgeState(edge).setIdealLength(ideal * 0.3D);
                    }
                }
                edges.next();
                if (flag) {
                    break;
                }
            }

            // edgeShapes is handed to the constraint and kept until reset, while the two helper
            // maps are disposed right after.
            this.grid = new ShapeConstraint(this.edgeShapes);


            this.builder.add(this.grid);
        }
        graph.disposeNodeMap(clusterToShape);
        graph.disposeNodeMap(nodeToNode);
        hierarchy.dispose();
    }

    /**
     * Each part is checked for null, so calling this before any update, or twice, does nothing
     * further.
     */
    void reset(final LayoutData data) {
        if (this.edgeShapes != null) {
            data.getGraph().disposeNodeMap(this.edgeShapes);

            this.edgeShapes = null;
        }

        if (this.grid != null) {
            this.builder.remove(this.grid);
            this.grid = null;
        }
    }
}
