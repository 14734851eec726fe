/*
 * Checks that FlowSolver.solve rejects a network whose cycle of length constraints no set of node
 * potentials can meet.
 */
package graphlib.algo;

import graphlib.base.Edge;
import graphlib.base.EdgeMap;
import graphlib.base.Graph;
import graphlib.base.Node;
import graphlib.base.NodeMap;
import graphlib.util.Maps;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;

class FlowSolverTest {
    private final Graph network = new Graph();
    private final EdgeMap costs = Maps.createEdgeMap();
    private final EdgeMap lengths = Maps.createEdgeMap();
    private final NodeMap potentials = Maps.createNodeMap();

    /**
     * Adds an edge and stores its length and cost in the shared maps.
     */
    private void edge(Node source, Node target, int length, int cost) {
        final Edge e = network.createEdge(source, target);
        lengths.setInt(e, length);
        costs.setInt(e, cost);
    }

    @Test
    void positiveCycleHasNoPotentials() {
        final Node a = network.createNode();
        final Node b = network.createNode();
        edge(a, b, 1, 1);
        // The cycle a to b to a has total length 1 + 0 = 1, which the test treats as a positive
        // cycle, so solve must throw IllegalArgumentException.
        edge(b, a, 0, 1);
        assertThrows(IllegalArgumentException.class, () -> FlowSolver.solve(network, potentials, costs, lengths));
    }
}
