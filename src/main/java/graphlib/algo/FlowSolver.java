/*
 * Solves the potential problem through its min-cost flow dual: it sums each node's cost balance,
 * finds start prices with Bellman-Ford, sends flow along Dijkstra shortest paths on reduced costs
 * until no node has surplus, and negates the prices into potentials. All work uses arrays indexed
 * by node.index() and edge.index(), which Graph keeps dense from 0.
 */
package graphlib.algo;

import graphlib.base.DataProvider;
import graphlib.base.Edge;
import graphlib.base.EdgeCursor;
import graphlib.base.Graph;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeMap;

/**
 * Optimal integer potentials for a network of difference constraints.
 */
public final class FlowSolver {
    private FlowSolver() {
    }

    /**
     * Gives every node an int potential with potential(target) - potential(source) >= length on
     * every edge such that the sum of cost * (potential(target) - potential(source)) is least.
     * Costs must not be negative. Within each connected part of the network the potentials are
     * joined by a spanning tree of tight edges. Throws IllegalArgumentException when no potentials
     * meet the lengths (a cycle of positive length).
     */
    public static void solve(Graph network, NodeMap potentials, DataProvider costs, DataProvider lengths) {
        final int n = network.nodeCount();
        final Node[] nodes = new Node[n];
        for (NodeCursor nc = network.nodes(); nc.ok(); nc.next()) {
            nodes[nc.node().index()] = nc.node();
        }
        final Edge[] edges = new Edge[network.edgeCount()];
        final long[] len = new long[edges.length];
        // The dual is a min-cost flow: each node must send on the cost of its out-edges minus that
        // of its in-edges, an edge's flow earns its length, and potentials are its node prices.
        final long[] excess = new long[n];
        for (EdgeCursor ec = network.edges(); ec.ok(); ec.next()) {
            final Edge e = ec.edge();
            edges[e.index()] = e;
            len[e.index()] = lengths.getInt(e);
            excess[e.source().index()] += costs.getInt(e);
            // Example: a→b with cost 2 gives a a surplus of 2 and b a deficit of 2; summed over
            // all nodes the surpluses are always 0.
            excess[e.target().index()] -= costs.getInt(e);
        }

        // Prices with reduced costs -length + price(source) - price(target) >= 0 (Bellman-Ford).
        final long[] price = new long[n];
        boolean changed = true;
        // All-zero start acts as a virtual source joined to every node; without a positive cycle
        // prices settle within n passes, so reaching pass n + 1 means one exists, e.g. a→b of
        // length 1 with b→a of length 0.
        for (int pass = 0; changed; pass++) {
            if (pass > n) {
                throw new IllegalArgumentException("a cycle of positive length");
            }
            changed = false;
            for (int i = 0; i < edges.length; i++) {
                final int s = edges[i].source().index();
                final int t = edges[i].target().index();
                if (price[s] - len[i] < price[t]) {
                    price[t] = price[s] - len[i];
                    changed = true;
                }
            }
        }

        // Successive shortest paths: each round sends flow from a node with excess to the nearest
        // node that lacks some, along forward edges or back along edges that carry flow.
        final long[] flow = new long[edges.length];
        final long[] dist = new long[n];
        final Edge[] pred = new Edge[n];
        final boolean[] done = new boolean[n];
        while (true) {
            boolean open = false;
            for (int v = 0; v < n; v++) {
                // Every surplus node starts at distance 0, so one search finds the deficit node
                // nearest to any of them.
                dist[v] = excess[v] > 0 ? 0 : Long.MAX_VALUE;
                open |= excess[v] > 0;
                pred[v] = null;
                done[v] = false;
            }
            // Because surpluses sum to zero, no surplus also means no deficit: all balances are
            // met.
            if (!open) {
                break;
            }
            int sink = -1;
            while (sink < 0) {
                int u = -1;
                for (int v = 0; v < n; v++) {
                    if (!done[v] && dist[v] < Long.MAX_VALUE && (u < 0 || dist[v] < dist[u])) {
                        u = v;
                    }
                }
                if (u < 0) {
                    // No deficit node is reachable from the surpluses, so the potentials could be
                    // pushed apart without bound to lower the cost.
                    throw new IllegalArgumentException("the cost sum has no least value");
                }
                done[u] = true;
                if (excess[u] < 0) {
                    sink = u;
                    break;
                }
                for (EdgeCursor ec = nodes[u].edges(); ec.ok(); ec.next()) {
                    final Edge e = ec.edge();
                    final int i = e.index();
                    final boolean forward = e.source().index() == u;
                    final int v = forward ? e.target().index() : e.source().index();
                    // Reduced costs are never negative: -len + price[u] - price[v] forward and its
                    // negation backward, so Dijkstra's greedy choice is exact.
                    final long d = dist[u] + (forward ? -len[i] : len[i]) + price[u] - price[v];
                    // Backward steps undo flow, so they need flow on the edge; forward edges have
                    // no capacity limit.
                    if ((forward || flow[i] > 0) && d < dist[v]) {
                        dist[v] = d;
                        pred[v] = e;
                    }
                }
            }
            long amount = -excess[sink];
            int v = sink;
            while (pred[v] != null) {
                final Edge e = pred[v];
                final boolean forward = e.target().index() == v;
                if (!forward) {
                    amount = Math.min(amount, flow[e.index()]);
                }
                v = forward ? e.source().index() : e.target().index();
            }
            // The walk ends at a surplus node, whose pred is null; the amount is capped by its
            // surplus, the sink's deficit and the flow on backward edges, all whole numbers, so it
            // is at least 1.
            amount = Math.min(amount, excess[v]);
            excess[v] -= amount;
            excess[sink] += amount;
            for (v = sink; pred[v] != null; ) {
                final Edge e = pred[v];
                final boolean forward = e.target().index() == v;
                flow[e.index()] += forward ? amount : -amount;
                v = forward ? e.source().index() : e.target().index();
            }
            for (int w = 0; w < n; w++) {
                // Nodes not settled get dist[sink], which keeps reduced costs non-negative for the
                // next search.
                price[w] += Math.min(dist[w], dist[sink]);
            }
        }

        final long[] pot = new long[n];
        for (int v = 0; v < n; v++) {
            pot[v] = -price[v];
        }
        // Example: a→b with length 3 and cost 2 ends with prices 0 and -3, so potentials 0 and 3
        // and a cost of 6.
        hangOnTightEdges(edges, len, pot);
        for (int v = 0; v < n; v++) {
            potentials.setInt(nodes[v], (int) pot[v]);
        }
    }

    /**
     * Shifts optimal potentials so that each connected part hangs on a spanning tree of tight
     * edges. A part whose border edges all have slack may move either way, so at an optimum it
     * moves at no cost; it moves until one of them is tight.
     */
    private static void hangOnTightEdges(Edge[] edges, long[] len, long[] pot) {
        final int n = pot.length;
        final boolean[] inTree = new boolean[n];
        // Each node not yet in a tree starts a new tree that grows over its whole connected part.
        for (int start = 0; start < n; start++) {
            if (inTree[start]) {
                continue;
            }
            inTree[start] = true;
            while (true) {
                Edge best = null;
                long bestSlack = Long.MAX_VALUE;
                for (int i = 0; i < edges.length; i++) {
                    final int s = edges[i].source().index();
                    final int t = edges[i].target().index();
                    // Slack is never negative for feasible potentials; the least slack over all
                    // edges crossing the tree border is chosen.
                    if (inTree[s] != inTree[t] && pot[t] - pot[s] - len[i] < bestSlack) {
                        best = edges[i];
                        bestSlack = pot[t] - pot[s] - len[i];
                    }
                }
                if (best == null) {
                    break;
                }
                final boolean out = inTree[best.source().index()];
                for (int v = 0; v < n; v++) {
                    if (inTree[v]) {
                        // Moving the tree by the least slack makes best tight and keeps every
                        // other crossing edge feasible; e.g. with a at 0, b at 5 and a→b of length
                        // 3, a rises to 2. Finished parts move too, but share no edge with this
                        // one.
                        pot[v] += out ? bestSlack : -bestSlack;
                    }
                }
                inTree[out ? best.target().index() : best.source().index()] = true;
            }
        }
    }
}
