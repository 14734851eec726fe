package app.layout.force;

import b.b.a_2;

import java.util.ArrayList;

/**
 * On each update, builds shape barriers so nodes stay inside their nearest visible cluster and
 * outside other clusters.
 */
class GraphDecorator
        implements LayoutListener {

    private ShapeConstraint grid;

    private final ConstraintRegistry builder;

    private b.b.L edgeShapes;


    GraphDecorator(final ConstraintRegistry builder) {
        this.builder = builder;
    }

    /**
     * A missing ClusterKeys.VISIBLE entry is replaced by one built from Boolean.TRUE.
     */
    private a_2 lookupFlags(final b.c.ay graph) {
        a_2 flags =
                graph.b(ClusterKeys.VISIBLE);

        if (flags == null) {
            flags = b.f.s.a(Boolean.TRUE);
        }
        return flags;
    }

    @Override
    public void update(final LayoutContext layout, final ForceGraph layoutGraph) {
        boolean flag = ControlFlag.enabled;
        b.c.ay graph = layoutGraph.getGraph();
        if (b.c.n.b_2.c(graph)) return;
        a_2 pInsets =
                graph.b(b.c.n.a_2.b_3);

        // edgeShapes outlives this call because the constraint built below reads it; reset hands
        // it back.
        this.edgeShapes = graph.b_5();
        b.c.n.b_2 hierarchy = new b.c.n.b_2(graph);

        b.b.L clusterToShape =
                graph.b_5();

        b.b.L nodeToNode =
                graph.b_5();

        ArrayList topClusterShapes = new ArrayList();

        // Used for any cluster without insets of its own, 5 on every side.
        b.j.c defaultInsets = new b.j.c(5.0D, 5.0D, 5.0D, 5.0D);
        int clusterCount = 0;
        a_2 visible = lookupFlags(graph);

        b.b.f nodes = graph.A();
        while (nodes.d()) {
            b.b.e node = nodes.a_4();
            if ((hierarchy.g(node)) && (visible.getBool(node))) {
                clusterCount++;
                b.j.c insets = defaultInsets;
                if (pInsets != null) {
                    b.j.c t = b.j.c.a(pInsets.get(node));
                    if (t != null) {
                        insets = t;
                    }
                }

                // Inner area is the cluster bounds less its insets. Example: 100 by 60 with the
                // default insets gives 90 by 50 and a corner size of 5.
                double x = graph.g_3(node) + insets.e;
                double y = graph.a_9(node) + insets.b;
                double w = graph.h(node) - insets.e - insets.c_2;
                double h = graph.k_3(node) - insets.b - insets.d;
                double cornerSize = Math.min(w, h) / 10.0D;

                // Keeps members inside the inset area.
                ShapeBarrier clusterNode = new ShapeBarrier(new RoundedRectangle(x, y, w, h, cornerSize), ShapeBarrier.INSIDE, 0.0D, 1.0D);

                clusterNode.setStrength(10.0D);

                // Starts with the cluster's own inside barrier; the second pass appends the
                // outside barriers of its visible sub-clusters.
                ArrayList shapes = new ArrayList(1);
                shapes.add(clusterNode);
                clusterToShape.a(node, shapes);

                // Outer barrier is the full bounds grown by cornerSize on each side, so 100 wide
                // with corner 5 becomes 110. It keeps other nodes out.
                ShapeBarrier nodeInCluster = new ShapeBarrier(
                        new RectangleBoundsForce(graph.g_3(node) - cornerSize, graph.a_9(node) - cornerSize, graph.h(node) + 2.0D * cornerSize, graph.k_3(node) + 2.0D * cornerSize, cornerSize),
                        ShapeBarrier.OUTSIDE, 0.0D, 1.0D);


                nodeInCluster.setPolicy(ShapeBarrier.STRICT);
                nodeInCluster.setStrength(10.0D);

                // Only clusters whose parent equals hierarchy.d() go into topClusterShapes.
                if (hierarchy.f(node) == hierarchy.d()) {
                    topClusterShapes.add(nodeInCluster);
                }
                nodeToNode.a(node, nodeInCluster);

                layoutGraph.getNodeConfig(node).setWeight(1.0D);
                layoutGraph.getNodeConfig(node).setCluster(true);
            }
            nodes.e();
            if (flag) {
                break;
            }
        }
        // nodeToNode has an entry for every visible cluster by now, so the lookups below find one.
        if (clusterCount > 0) {

            nodes = graph.A();
            while (nodes.d()) {
                b.b.e node = nodes.a_4();

                if ((hierarchy.g(node)) && (visible.getBool(node))) {

                    // nearest visible cluster ancestor
                    b.b.e clusterAncestor = hierarchy.f(node);

                    // Walks up past hidden ancestors, stopping at the first visible one or at
                    // hierarchy.d().
                    while (clusterAncestor != hierarchy.d()) {
                        if (!visible.getBool(clusterAncestor)) {
                            clusterAncestor = hierarchy.f(clusterAncestor);
                        } else {

                            break;
                        }
                    }
                    // The parent's list then says: stay inside me, stay outside each visible child
                    // cluster.
                    if (clusterAncestor != hierarchy.d()) {

                        ((ArrayList)
                                clusterToShape.get(clusterAncestor))
                                .add(nodeToNode.get(node));
                    }
                }
                nodes.e();
                if (flag) {
                    break;
                }
            }
        }
        if (clusterCount > 0) {

            nodes = graph.A();
            while (nodes.d()) {
                b.b.e node = nodes.a_4();
                NodeConfig info = layoutGraph.getNodeConfig(node);
                if (flag) {
                    return;
                }

                // Plain nodes and hidden clusters take the list of their nearest visible cluster
                // ancestor.
                if ((!info.isCluster()) || (!visible.getBool(node))) {


                    // nearest visible cluster ancestor
                    b.b.e clusterAncestor = hierarchy.f(node);
                    while (clusterAncestor != hierarchy.d()) {
                        if (!visible.getBool(clusterAncestor)) {
                            clusterAncestor = hierarchy.f(clusterAncestor);
                        } else {

                            break;
                        }
                    }
                    if (clusterAncestor != hierarchy.d()) {

                        this.edgeShapes.a(node, clusterToShape.get(clusterAncestor));
                        if (flag) {
                            this.edgeShapes.a(node, topClusterShapes);
                        }
                    } else {

                        // With no visible ancestor, a node only has to stay out of the top-level
                        // clusters.
                        this.edgeShapes.a(node, topClusterShapes);
                    }
                }

                nodes.e();
            }

            b.b.p edges = graph.c_4();
            while (edges.d()) {
                b.b.d edge = edges.c();
                if (flag) {
                    hierarchy.a();
                    return;
                }
                edgeSetup:
                if (!hierarchy.a(edge)) {
                    b.b.e source = edge.g();
                    b.b.e target = edge.a_4();


                    b.b.e srcCluster = hierarchy.f(source);
                    b.b.e tgtCluster = hierarchy.f(target);




                    // Only the direct parent is checked here; hidden parents are not walked past.
                    boolean srcClustered = (srcCluster != hierarchy.d()) && (visible.getBool(srcCluster));

                    boolean tgtClustered = (tgtCluster != hierarchy.d()) && (visible.getBool(tgtCluster));



                    if ((srcClustered) && (tgtClustered) && (tgtCluster != srcCluster)) {


                        double srcX = graph.b_7(srcCluster);
                        double srcY = graph.f_3(srcCluster);
                        double tgtX = graph.b_7(tgtCluster);
                        double tgtY = graph.f_3(tgtCluster);

                        // Example: parent points at (0,0) and (30,40) give an ideal length of 50.
                        double ideal = Math.sqrt((tgtX - srcX) * (tgtX - srcX) + (tgtY - srcY) * (tgtY - srcY));


                        layoutGraph.getEdgeConfig(edge).setIdealLength(ideal);
                        // With flag false, leaving the labeled block means at most one of the
                        // three rules sets the length.
                        if (!flag) break edgeSetup;
                    }
                    if ((tgtClustered) && (srcCluster == hierarchy.d())) {

                        double size = graph.h(tgtCluster) / 2.0D;
                        double size2 = graph.k_3(tgtCluster) / 2.0D;
                        // Example: graph.h 60 and graph.k_3 80 give halves 30 and 40, so 50, and
                        // an ideal length of 15.
                        double ideal = Math.sqrt(size * size + size2 * size2);

                        layoutGraph.getEdgeConfig(edge).setIdealLength(ideal * 0.3D);
                        if (!flag) break edgeSetup;
                    }
                    if ((tgtCluster == hierarchy.d()) && (srcClustered)) {

                        double size = graph.h(srcCluster) / 2.0D;
                        double size2 = graph.k_3(srcCluster) / 2.0D;
                        double ideal = Math.sqrt(size * size + size2 * size2);

                        layoutGraph.getEdgeConfig(edge).setIdealLength(ideal * 0.3D);
                    }
                }
                edges.e();
                if (flag) {
                    break;
                }
            }

            // One constraint covers every node's shape list; reset removes it from the builder
            // again.
            this.grid = new ShapeConstraint(this.edgeShapes);


            this.builder.add(this.grid);
        }
        // The two maps used only during this call are handed back here.
        graph.a(clusterToShape);
        graph.a(nodeToNode);
        hierarchy.a();
    }

    /**
     * Undoes update. A second call does nothing because both fields are set to null.
     */
    void reset(final ForceGraph layoutGraph) {
        if (this.edgeShapes != null) {
            layoutGraph.getGraph().a(this.edgeShapes);

            this.edgeShapes = null;
        }

        if (this.grid != null) {
            this.builder.remove(this.grid);
            this.grid = null;
        }
    }
}
