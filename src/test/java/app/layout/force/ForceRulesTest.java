/*
 * Unit tests that pin each force in the package to a worked numeric example. The static helpers
 * build a LayoutData from a flat list of coordinates, fetch a node's state by index and call
 * computeForce with a fresh LayoutContext whose second argument acts as the temperature and whose
 * third acts as the layout scale, as the drag test shows. Every force writes into a new zero
 * vector, except in the composite check, which passes its own vector to see that results are added
 * onto it.
 */
package app.layout.force;

import graphlib.base.Node;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ForceRulesTest {
    /** Nodes at the given (x, y) pairs, no node sizes, edges i - i+1 when chained. */
    static LayoutData line(boolean chained, double... xy) {
        final LayoutGraph graph = new LayoutGraph();
        // Coordinates are read in pairs, and a trailing odd value is ignored.
        for (int i = 0; i + 1 < xy.length; i += 2) {
            graph.setCenter(graph.createNode(), xy[i], xy[i + 1]);
            if (chained && i > 0) {
                // Links the previous node, index i / 2 - 1, to the one just made, so the nodes
                // form the path 0-1-2.
                graph.createEdge(node(graph, i / 2 - 1), node(graph, i / 2));
            }
        }
        return new LayoutData(graph, 10, false);
    }

    /**
     * Walks the node cursor i steps from the first node, so indexes follow creation order.
     */
    static Node node(LayoutGraph graph, int i) {
        final graphlib.base.NodeCursor nc = graph.nodes();
        while (i-- > 0) {
            nc.next();
        }
        return nc.node();
    }

    static NodeState state(LayoutData data, int i) {
        return data.getNode(node(data.getGraph(), i));
    }

    static Point3 force(Force f, LayoutData data, int i, double scale) {
        return f.computeForce(state(data, i), new LayoutContext(data, 1, scale, 0), new Point3F());
    }

    static void assertVector(double x, double y, double z, Point3 p) {
        // Sums the absolute error of every component, so the 1e-3 tolerance bounds the whole
        // difference rather than each axis.
        assertEquals(0, Math.abs(x - p.getX()) + Math.abs(y - p.getY()) + Math.abs(z - p.getZ()), 1e-3, p.toString());
    }

    @Test
    void anchoredForcesFollowTheirWorkedExamples() {
        final LayoutData data = line(false, 0, 0);
        // PointRepulsion: distance 100, gap 25 -> 0.75 toward the target, away when disabled
        final Point3F target = new Point3F(25, 0, 0);
        final PointRepulsion pull = new PointRepulsion(target, 100);
        assertVector(0.75, 0, 0, force(pull, data, 0, 1));
        assertVector(-0.75, 0, 0, force(new PointRepulsion(target, 100, false), data, 0, 1));
        // A target at 250 is farther away than the distance 100, so there is no force.
        assertVector(0, 0, 0, force(new PointRepulsion(new Point3F(250, 0, 0), 100), data, 0, 1));
        // ExponentialRepulsion: distance 10, squared length 100 -> e^-0.25 * 0.25
        assertVector(Math.exp(-0.25) * 0.25, 0, 0, force(new ExponentialRepulsion(new Point3F(10, 0, 0), 10), data, 0, 1));
        // SegmentForce (0,0)-(10,0), normal (0,-1): point (5,-3), threshold 10 -> 0.7 toward the segment
        assertVector(0, 0.7, 0, force(new SegmentForce(new Point3F(0, 0, 0), new Point3F(10, 0, 0), 10), line(false, 5, -3), 0, 1));
        // SpringForce2: rest 40 (scale 50, slack 10), distance 60 -> 2
        assertVector(2, 0, 0, force(new SpringForce2(new Point3F(60, 0, 0), 10, 50, 50), data, 0, 1));
        // CompositeForce adds onto the caller's vector
        final CompositeForce composite = new CompositeForce();
        composite.addForce(pull);
        composite.addForce(pull);
        final Point3F start = new Point3F(1, 0, 0);
        composite.computeForce(state(data, 0), new LayoutContext(data, 1, 1, 0), start);
        // 1 from the start vector plus 0.75 from each of the two pull forces gives 2.5.
        assertVector(2.5, 0, 0, start);
        // disabled, measured from the edge of a node of radius 10: gap 15 -> 0.85 away
        state(data, 0).setRadius(10);
        assertVector(-0.85, 0, 0, force(new PointRepulsion(target, 100, false), data, 0, 1));
        // ExponentialRepulsion the same way: squared length 625 over 40000, times e^-that, away
        assertVector(-Math.exp(-625 / 40000.0) * 625 / 40000.0, 0, 0, force(new ExponentialRepulsion(target, 100, false), data, 0, 1));
    }

    @Test
    void springAndModeForceGrowWithTheirMode() {
        final LayoutData data = line(true, 0, 0, 20, 0);
        final SpringForce spring = new SpringForce();
        final StrategyHolder holder = new StrategyHolder();
        StrategyHolder.setGrouping(holder, new Grouping(EngineTest.grouped(data, 0, 0, 1, 1, 1).getGraph()));
        state(data, 0).setRadius(10);
        final ModeForce mode = new ModeForce(holder);
        for (int m = 1; m <= 3; m++) {
            spring.setMode(m);
            mode.setMode(m);
            // len 20, ideal 10 (and radius 10) give 2, 4, 8
            assertVector(Math.pow(2, m), 0, 0, force(spring, data, 0, 1));
            assertVector(Math.pow(2, m), 0, 0, force(mode, data, 0, 1));
        }
        // The second node gets no mode force in this setup.
        assertVector(0, 0, 0, force(mode, data, 1, 1));
    }

    @Test
    void repulsionsFallOffWithGapAndHops() {
        // scale 60, gap 30 -> 4; the second hop is halved
        final NeighborhoodForce neighborhood = new NeighborhoodForce();
        final LayoutData data = line(true, 0, 0, 30, 0, 60, 0);
        assertVector(-4, 0, 0, force(neighborhood, data, 0, 60));
        neighborhood.setDepthLimit(2);
        // With depth 2, the node at 60 adds -0.5 to the -4 from the node at 30, giving -4.5.
        assertVector(-4.5, 0, 0, force(neighborhood, data, 0, 60));
        // grid repulsion: strength 100, gap 50, exponent 2 -> 4
        final LayoutData pair = line(false, 0, 0, 50, 0);
        final LayoutEngine engine = new LayoutEngine(pair.getGraph(), 10, false);
        engine.addLocalRepulsion(100, 2);
        final Point3F out = new Point3F();
        // The router adds its force into out, and the second constructor argument is left null.
        new CellRouter(engine, null).apply(state(pair, 0), new LayoutContext(pair, 1, 100, 0), out);
        assertVector(-4, 0, 0, out);
    }

    @Test
    void rectangleBoundsPushOutByArea() {
        final RectangleBoundsForce rect = new RectangleBoundsForce(0, 0, 400, 400, 50);
        // inner area: unit vector from the centre; band: 20 of margin 50 -> 0.4; corner; outside: 0
        assertVector(1, 0, 0, force(rect, line(false, 250, 200), 0, 1));
        assertVector(0.4, 0, 0, force(rect, line(false, 380, 200), 0, 1));
        final LayoutData corner = line(false, 380, 380, 390, 390);
        final double f = (1 - Math.sqrt(1800) / 50) / Math.sqrt(2);
        // In the corner, depth is measured from the inner corner (350, 350): sqrt(30² + 30²) =
        // sqrt(1800) ≈ 42.4, so the size is 1 - 42.4 / 50 ≈ 0.15, split evenly over x and y. The
        // band case fits the same rule: x 380 lies 30 past 350, and 1 - 30 / 50 = 0.4.
        assertVector(f, f, 0, force(rect, corner, 0, 1));
        // The second node at (390, 390) lies sqrt(3200) ≈ 56.6 from the inner corner, beyond the
        // margin, so it gets nothing.
        assertVector(0, 0, 0, force(rect, corner, 1, 1));
        // x 700 lies outside the rectangle altogether.
        assertVector(0, 0, 0, force(rect, line(false, 700, 200), 0, 1));
    }

    @Test
    void dragsPullZBack() {
        final LayoutData data = line(false, 0, 0);
        state(data, 0).getPosition().setZ(40);
        final LayoutContext context = new LayoutContext(data, 0.5, 100, 0);
        // Plain drag scales -z by the temperature: -40 × 0.5 = -20.
        assertEquals(-20, LinearDragForce.create(false).computeForce(state(data, 0), context, new Point3F()).getZ(), 1e-9);
        // alternate: |z| in layout scales, at most the temperature
        final Force drag = LinearDragForce.create(true);
        // z 40 over scale 100 gives 0.4, pulling toward z 0.
        assertEquals(-0.4, drag.computeForce(state(data, 0), context, new Point3F()).getZ(), 1e-9);
        state(data, 0).getPosition().setZ(-400);
        // z -400 is 4 scales, so the push of 4 is capped at the temperature 0.5.
        assertEquals(0.5, drag.computeForce(state(data, 0), context, new Point3F()).getZ(), 1e-9);
    }
}
