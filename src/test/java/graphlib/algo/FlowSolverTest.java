package graphlib.algo;

import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.EdgeMap;
import graphlib.base.Graph;
import graphlib.base.Node;
import graphlib.base.NodeMap;
import graphlib.util.Maps;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FlowSolverTest {
    private final Graph network = new Graph();
    private final EdgeMap costs = Maps.createEdgeMap();
    private final EdgeMap lengths = Maps.createEdgeMap();
    private final NodeMap potentials = Maps.createNodeMap();

    private void edge(Node source, Node target, int length, int cost) {
        final Edge e = network.createEdge(source, target);
        lengths.setInt(e, length);
        costs.setInt(e, cost);
    }

    private int span(Node s, Node t) {
        return potentials.getInt(t) - potentials.getInt(s);
    }

    // Solves and returns the cost sum after checking that every length is kept.
    private int solve() {
        FlowSolver.solve(network, potentials, costs, lengths);
        int sum = 0;
        for (EdgeCursor ec = network.edges(); ec.ok(); ec.next()) {
            final Edge e = ec.edge();
            assertTrue(span(e.source(), e.target()) >= lengths.getInt(e));
            sum += costs.getInt(e) * span(e.source(), e.target());
        }
        return sum;
    }

    @Test
    void findsTheKnownOptimum() {
        // Longest paths give s 0, u 4 (sum 16); the optimum lifts s to u (sum 4) and keeps x at a,
        // as x - a costs 2 a unit and b - x 1.
        final Node s = network.createNode();
        final Node u = network.createNode();
        final Node v = network.createNode();
        final Node t = network.createNode();
        edge(s, u, 0, 3);
        edge(u, t, 0, 0);
        edge(v, u, 4, 1);
        final Node a = network.createNode();
        final Node x = network.createNode();
        final Node b = network.createNode();
        edge(a, x, 0, 2);
        edge(x, b, 0, 1);
        edge(a, b, 10, 0);
        assertEquals(4 + 10, solve());
        assertEquals(0, span(s, u));
        assertEquals(0, span(a, x));
        assertEquals(10, span(x, b));
        assertEquals(0, span(u, t));
    }

    @Test
    void positiveCycleHasNoPotentials() {
        final Node a = network.createNode();
        final Node b = network.createNode();
        edge(a, b, 1, 1);
        edge(b, a, 0, 1);
        assertThrows(IllegalArgumentException.class, () -> FlowSolver.solve(network, potentials, costs, lengths));
    }
}
