/*
 * doLayout picks the path: a flat graph without a partition grid goes through componentStage,
 * whose inner core calls layout once per component, while grouped or gridded graphs go to layout
 * as a whole. layout builds a LayoutEngine with its forces, lets place give every free node a
 * start position in three dimensions, runs the initial and final rounds at falling temperatures,
 * and calls finish. The setting fields are read on every run, so setters used between runs take
 * effect on the next layout.
 */
package app.engine.organic;

import app.algorithms.ComponentLayouter;
import app.layout.force.LayoutData;
import app.layout.force.LayoutEngine;
import app.layout.force.NodeState;
import graphlib.base.Node;
import graphlib.base.NodeCursor;
import graphlib.base.NodeList;
import graphlib.layout.LayoutGraph;
import graphlib.layout.Layouter;
import graphlib.layout.grid.Grid;
import graphlib.layout.grouping.Grouping;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The GRIP force-directed layout: after an initial placement, rounds of springs along the edges,
 * local repulsion and a drag to the plane move the nodes, the temperature falling from round to
 * round. Connected components are laid out one by one and arranged by the component stage;
 * graphs with group nodes are laid out as a whole, their groups kept around their members.
 */
public class GripLayouter implements Layouter {
    /**
     * The fixed seed used in deterministic mode, so repeated runs on the same graph draw the same
     * start positions.
     */
    private static final long SEED = 42L;
    /**
     * Strength of the grid repulsion as a share of the preferred edge length.
     */
    private static final double REPULSION = 0.5D;

    private int preferredEdgeLength = 80;
    private int initialRounds = 20;
    private int finalRounds = 30;
    private int initialTemperature = 20;
    private boolean nodeSizeAware = true;
    private boolean deterministic;
    private boolean smartInitialPlacement = true;
    private boolean multiThreadingAllowed;
    private final ComponentLayouter componentStage;

    public GripLayouter() {
        // The stage's core is the algorithm itself, not this layouter, which runs the stage.
        this.componentStage = new ComponentLayouter(new Layouter() {
            public boolean canLayout(LayoutGraph graph) {
                return true;
            }

            public void doLayout(LayoutGraph graph) {
                layout(graph);
            }
        });
    }

    public int getPreferredEdgeLength() {
        return this.preferredEdgeLength;
    }

    public void setPreferredEdgeLength(int preferredEdgeLength) {
        this.preferredEdgeLength = preferredEdgeLength;
    }

    public int getInitialRounds() {
        return this.initialRounds;
    }

    public void setInitialRounds(int initialRounds) {
        this.initialRounds = initialRounds;
    }

    public int getFinalRounds() {
        return this.finalRounds;
    }

    public void setFinalRounds(int finalRounds) {
        this.finalRounds = finalRounds;
    }

    public int getInitialTemperature() {
        return this.initialTemperature;
    }

    public void setInitialTemperature(int initialTemperature) {
        this.initialTemperature = initialTemperature;
    }

    public boolean isNodeSizeAware() {
        return this.nodeSizeAware;
    }

    public void setNodeSizeAware(boolean nodeSizeAware) {
        this.nodeSizeAware = nodeSizeAware;
    }

    public boolean isDeterministic() {
        return this.deterministic;
    }

    public void setDeterministic(boolean deterministic) {
        this.deterministic = deterministic;
    }

    public void setSmartInitialPlacement(boolean smartInitialPlacement) {
        this.smartInitialPlacement = smartInitialPlacement;
    }

    public void setMultiThreadingAllowed(boolean multiThreadingAllowed) {
        this.multiThreadingAllowed = multiThreadingAllowed;
    }

    public ComponentLayouter getComponentStage() {
        return this.componentStage;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    /**
     * The component stage knows neither group nodes nor partition grids, so graphs with either
     * skip it.
     */
    public void doLayout(LayoutGraph graph) {
        if (Grouping.isFlat(graph) && Grid.fromGraph(graph) == null) {
            this.componentStage.doLayout(graph);
        } else {
            layout(graph);
        }
    }

    /**
     * The temperature falls linearly from initialTemperature / 30 to a fifth of it over the
     * initial rounds, then on to a fiftieth over the final rounds.
     */
    private void layout(LayoutGraph graph) {
        final double length = this.preferredEdgeLength;
        final LayoutEngine engine = new LayoutEngine(graph, length, this.nodeSizeAware);
        // All forces are added before start; group support and the grid force are added only when
        // the graph has groups or a grid.
        engine.addSprings();
        // With the default length of 80, the first argument is 40.
        engine.addLocalRepulsion(length * REPULSION, 2);
        engine.addZDrag();
        if (!Grouping.isFlat(graph)) {
            engine.addGroupSupport();
        }
        if (Grid.fromGraph(graph) != null) {
            engine.addGridForce();
        }
        engine.start();
        // place works on the engine's layout data after the forces are set up and start has run.
        place(engine.getLayoutData(), this.deterministic ? new Random(SEED) : new Random());
        // Concurrent moves depend on the threads' timing, so deterministic runs stay inline.
        final ExecutorService executor = this.multiThreadingAllowed && !this.deterministic
                ? Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()) : null;
        // Temperatures above 30 are capped at 1. With the default of 20, start is about 0.667. The
        // initial rounds fall from 0.667 to 0.667 · (1 − 0.8 · 19/20) ≈ 0.160, and the final
        // rounds from 0.133 to 0.667 · (0.2 − 0.18 · 29/30) ≈ 0.017.
        final double start = Math.min(1.0D, this.initialTemperature / 30.0D);
        try {
            // With zero rounds the loop body never runs, so the division by the round count is
            // never reached.
            for (int i = 0; i < this.initialRounds; i++) {
                engine.runRound(start * (1.0D - 0.8D * i / this.initialRounds), executor);
            }
            // The final rounds work in the plane.
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                // Every node, including fixed ones, is put on z = 0 before the final rounds.
                engine.getLayoutData().getNode(nc.node()).getPosition().setZ(0.0D);
            }
            for (int i = 0; i < this.finalRounds; i++) {
                engine.runRound(start * (0.2D - 0.18D * i / this.finalRounds), executor);
            }
        } finally {
            if (executor != null) {
                // The pool is shut down in finally, so it stops taking work even when a round
                // throws; inline runs pass a null executor.
                executor.shutdown();
            }
        }
        engine.finish();
    }

    /**
     * Gives every node that is not fixed a start position off the plane z = 0. Smart placement
     * takes the nodes in breadth-first order and puts each one near the placed ones among its
     * neighbours (a nested node near its group, the first of a component at a random spot);
     * otherwise nodes start where they are. Either way a random offset keeps them apart.
     */
    private void place(LayoutData data, Random random) {
        final double length = this.preferredEdgeLength;
        // placed is indexed by node.index(), so it relies on indices running from 0 to below the
        // layout data's node count.
        final boolean[] placed = new boolean[data.getNodeCount()];
        // Random spots fall in a square whose side grows with the square root of the node count: a
        // length of 80 and 16 nodes give a side of 320.
        final double spread = length * Math.sqrt(data.getNodeCount());
        // Each outer step starts a walk from its node; nodes already reached by an earlier walk
        // are skipped by placed, so every component is walked once.
        for (NodeCursor nc = data.getGraph().nodes(); nc.ok(); nc.next()) {
            final NodeList queue = new NodeList();
            queue.add(nc.node());
            while (!queue.isEmpty()) {
                final Node node = queue.popNode();
                // A node can be queued by several neighbours; the placed check when it is taken
                // lets only the first entry count.
                if (placed[node.index()]) {
                    continue;
                }
                placed[node.index()] = true;
                final NodeState state = data.getNode(node);
                // Fixed nodes keep their position but are still marked and still expand the walk,
                // so their neighbours are reached through them.
                if (!state.isFixed()) {
                    double x = state.getX();
                    double y = state.getY();
                    if (this.smartInitialPlacement) {
                        // A random spot is drawn first and stays the start when the node has no
                        // anchor and no placed free neighbour.
                        x = spread * random.nextDouble();
                        y = spread * random.nextDouble();
                        int count = 0;
                        if (state.getAnchor() != null) {
                            // With an anchor, count stays 0, so the division below by max(1, 0)
                            // leaves the anchor's coordinates unchanged.
                            x = state.getAnchor().getX();
                            y = state.getAnchor().getY();
                        } else {
                            for (NodeCursor neighbors = node.neighbors(); neighbors.ok(); neighbors.next()) {
                                final NodeState other = data.getNode(neighbors.node());
                                if (placed[neighbors.node().index()] && !other.isFixed()) {
                                    // The first placed free neighbour replaces the random spot and
                                    // later ones add to it, so the division below gives their
                                    // mean; fixed neighbours are left out.
                                    x = count == 0 ? other.getX() : x + other.getX();
                                    y = count == 0 ? other.getY() : y + other.getY();
                                    count++;
                                }
                            }
                        }
                        x /= Math.max(1, count);
                        y /= Math.max(1, count);
                    }
                    final double angle = 2.0D * Math.PI * random.nextDouble();
                    final double offset = length * (0.5D + 0.5D * random.nextDouble());
                    // The offset has a radius between half of and one preferred edge length in a
                    // random direction, and z is drawn between −length/2 and length/2. Nodes
                    // therefore start off the plane and away from the point they were put near.
                    state.getPosition().set(x + offset * Math.cos(angle), y + offset * Math.sin(angle), length * (random.nextDouble() - 0.5D));
                }
                for (NodeCursor neighbors = node.neighbors(); neighbors.ok(); neighbors.next()) {
                    if (!placed[neighbors.node().index()]) {
                        queue.add(neighbors.node());
                    }
                }
            }
        }
    }
}
