/*
 * A caller builds the engine on a layout graph, configures it with the add methods, and calls
 * start once. It then calls runRound once per round with a temperature, and finish at the end.
 * Each round the listeners update their state and the cell grid is rebuilt. layoutNode then sums
 * the forces on each node, limits and applies the move, and lets shape constraints and borders
 * correct it. All of this shares the LayoutData, whose NodeStates hold the positions that finish
 * writes back.
 */
package app.layout.force;

import app.layout.force.grid.Grid;
import graphlib.base.NodeCursor;
import graphlib.layout.LayoutGraph;
import graphlib.layout.grouping.Grouping;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The force engine: it owns the node states of a layout graph, the forces, the listeners and the
 * shape constraints, and lays out the nodes round by round.
 */
public class LayoutEngine {
   /**
    * The settings that hold outside a round.
    */
   static final LayoutContext fallback = new LayoutContext(null, 1.0D, 100.0D, 0.0D);

   /**
    * Strength and exponent of the grid repulsion.
    */
   double strength;
   /**
    * Both stay 0 unless addLocalRepulsion sets them.
    */
   int exponent;

   private final LayoutData data;
   private final double scale;
   /**
    * Summed by layoutNode in insertion order.
    */
   private final List forces = new ArrayList();
   /**
    * Listeners in these three lists run in insertion order: startListeners in start, listeners at
    * the beginning of each round, endListeners in finish.
    */
   private final List startListeners = new ArrayList();
   private final List listeners = new ArrayList();
   private final List endListeners = new ArrayList();
   private final List constraints = new ArrayList();
   /**
    * Null until addLocalRepulsion is called; layoutNode skips it while it is null.
    */
   private CellRouter repulsion;
   /**
    * Set by addGroupSupport; finish resets it only when it exists.
    */
   private GraphDecorator decorator;
   /**
    * Set by addGridForce; while it is null, layoutNode applies no borders.
    */
   private BorderGrid borders;
   /**
    * The context of the last start or round; null before start and after finish.
    */
   private LayoutContext current;

   /**
    * Edges start with the given ideal length, which is also the layout scale.
    */
   public LayoutEngine(LayoutGraph graph, double idealLength, boolean nodeSizes) {
      this.data = new LayoutData(graph, idealLength, nodeSizes);
      this.scale = idealLength;
      // Added first, so in each round it runs before any group listener added later.
      this.listeners.add(new LabelStyleBinder(this));
   }

   public LayoutData getLayoutData() {
      return this.data;
   }

   /**
    * Springs along the edges, pulling with a size of length over ideal length.
    */
   public void addSprings() {
      this.forces.add(new SpringForce());
   }

   /**
    * Repulsion from the graph neighbours, and from all nodes through the cell grid with the given
    * strength and exponent.
    */
   public void addLocalRepulsion(double strength, int exponent) {
      this.forces.add(new NeighborhoodForce());
      this.strength = strength;
      this.exponent = exponent;
      // Calling this twice adds a second neighbourhood force and replaces the router.
      this.repulsion = new CellRouter(this, null);
   }

   /**
    * Pulls nodes back to the plane z = 0.
    */
   public void addZDrag() {
      this.forces.add(LinearDragForce.create(true));
   }

   /**
    * Group nodes are fixed and sized from their children, so the pull toward their children never
    * moves them, and their boxes become shapes that keep their members inside and other nodes
    * outside.
    */
   public void addGroupSupport() {
      final StrategyHolder holder = new StrategyHolder();
      // The holder's start strategy is registered before the decorator, so it runs first in start.
      this.startListeners.add(holder.getSecondaryStrategy());
      this.listeners.add(holder.getPrimaryStrategy());
      this.endListeners.add(holder.createFallback());
      this.forces.add(holder.getForce());
      this.decorator = new GraphDecorator(this);
      this.startListeners.add(this.decorator);
   }

   /**
    * Keeps each node bound to a cell of the graph's partition grid on its side of every border
    * between the grid's columns and rows. The grid force acts along the one axis a node is flagged
    * for, so a bound node feels it as a horizontal node and then as a vertical one. After each move
    * the borders put a node back into the box its cells span, or into the grid when it has none.
    */
   public void addGridForce() {
      final Grouping grouping = new Grouping(this.data.getGraph());
      final GridModel model = new GridModel(this.data.getGraph(), grouping);
      // The model takes what it needs from the grouping during construction and keeps no reference
      // to it, so the grouping can be disposed of here.
      grouping.dispose();
      this.borders = new BorderGrid(model, this.data);
      final ExponentRepulsionForce gridForce = new ExponentRepulsionForce(model);
      this.forces.add(new Force() {
         public Point3 computeForce(NodeState node, LayoutContext layout, MutablePoint3 result) {
            // Nodes bound to no cell get no grid force, and result stays as layoutNode cleared it.
            if (model.getCellBounds(node.getNode()) != null) {
               node.setHorizontal(true);
               // The x is saved because the second call reuses and overwrites result; z is set to
               // 0 at the end.
               final double x = gridForce.computeForce(node, layout, result).getX();
               // Each flag is reset after its call, so both are false when the force returns.
               node.setHorizontal(false);
               node.setVertical(true);
               result.set(x, gridForce.computeForce(node, layout, result).getY(), 0.0D);
               node.setVertical(false);
            }
            return result;
         }
      });
   }

   private LayoutContext createContext(double temperature) {
      double size = 0.0D;
      for (NodeCursor nc = this.data.getGraph().nodes(); nc.ok(); nc.next()) {
         size += this.data.getNode(nc.node()).getSize();
      }
      // Math.max guards an empty graph, where the mean becomes 0 instead of a division by zero.
      // Example: sizes 10, 20 and 30 give 20.
      this.current = new LayoutContext(this.data, temperature, this.scale, size / Math.max(1, this.data.getNodeCount()));
      return this.current;
   }

   private void notifyListeners(List list, LayoutContext context) {
      for (int i = 0; i < list.size(); i++) {
         ((LayoutListener) list.get(i)).update(context, this.data);
      }
   }

   /**
    * Runs the listeners that prepare a run: the group updater fixes and anchors, the decorator
    * builds the shapes.
    */
   public void start() {
      // Uses temperature 1 for the setup context, which stays current until the first round.
      notifyListeners(this.startListeners, createContext(1.0D));
   }

   /**
    * One round: the listeners run, the cell grid is built over the current positions, then every
    * node is laid out, as a task on the executor when one is given, inline otherwise.
    */
   public void runRound(double temperature, ExecutorService executor) {
      final LayoutContext context = createContext(temperature);
      // Listeners run before the grid is built, so settings they update, which cellGridOf reads,
      // apply to this round.
      notifyListeners(this.listeners, context);
      this.data.shifted = !this.data.shifted;
      // Dropping the old grid makes cellGridOf build a new one over the positions as they stand
      // now.
      this.data.grid = null;
      cellGridOf(this.data);
      final List tasks = new ArrayList();
      for (NodeCursor nc = this.data.getGraph().nodes(); nc.ok(); nc.next()) {
         final LayoutTask task = new LayoutTask(this, this.data.getNode(nc.node()), context);
         if (executor == null) {
            // Run inline, nodes are handled one after another, so later nodes see the moves made
            // earlier in this round.
            task.run();
         } else {
            tasks.add(Executors.callable(task));
         }
      }
      if (executor != null) {
         try {
            // invokeAll waits for every task; get then rethrows a task's failure, which is
            // rethrown as an IllegalStateException carrying the original cause.
            final List done = executor.invokeAll(tasks);
            for (int i = 0; i < done.size(); i++) {
               ((Future) done.get(i)).get();
            }
         } catch (InterruptedException e) {
            // An interrupted invokeAll cancels the tasks not yet finished; the interrupt flag is
            // restored and the round ends early.
            Thread.currentThread().interrupt();
         } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
         }
      }
   }

   /**
    * Writes the positions back to the node centers and undoes what start set up.
    */
   public void finish() {
      final LayoutGraph graph = this.data.getGraph();
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
         final NodeState state = this.data.getNode(nc.node());
         // Only x and y are written back; the z coordinate is dropped.
         graph.setCenter(nc.node(), state.getX(), state.getY());
      }
      if (this.decorator != null) {
         // The decorator is reset before the end listeners run.
         this.decorator.reset(this.data);
      }
      // End listeners receive the context of the last start or round, or null when neither has
      // run.
      notifyListeners(this.endListeners, this.current);
      this.current = null;
   }

   /**
    * Sums the forces on the node into one move of at most temperature times the layout scale,
    * divided by the node's weight, and moves the node unless it is fixed; then the shape
    * constraints and the grid's borders act on it.
    */
   void layoutNode(NodeState state, LayoutContext context) {
      if (state.isFixed()) {
         // Fixed nodes skip forces, constraints and borders alike.
         return;
      }
      final Point3F move = new Point3F();
      final Point3F part = new Point3F();
      for (int i = 0; i < this.forces.size(); i++) {
         // Each force writes into a cleared vector, so any component it leaves alone adds 0.
         part.clear();
         move.add(((Force) this.forces.get(i)).computeForce(state, context, part));
      }
      if (this.repulsion != null) {
         this.repulsion.apply(state, context, move);
      }
      final double limit = context.getTemperature() * context.getLayoutScale();
      // Example: temperature 0.5 and scale 100 give a limit of 50. A sum of (0.3, 0.4, 0) at
      // weight 2 scales by 25 to (7.5, 10, 0), length 12.5, which is kept. A sum of (3, 4, 0) at
      // weight 1 scales to length 250 and is cut to 50.
      move.scale(limit / state.getWeight());
      if (move.length() > limit) {
         move.setLength(limit);
      }
      state.getPosition().add(move);
      // Constraints are given the length of the final, clipped move.
      for (int i = 0; i < this.constraints.size(); i++) {
         ((ShapeConstraint) this.constraints.get(i)).apply(state, move.length());
      }
      if (this.borders != null) {
         // Borders act last, so their correction is the one that stands.
         this.borders.apply(state);
      }
   }

   /**
    * Adds a force to those that layoutNode sums.
    */
   public void addForce(Force force) {
      this.forces.add(force);
   }

   void add(ShapeConstraint constraint) {
      this.constraints.add(constraint);
   }

   void remove(ShapeConstraint constraint) {
      this.constraints.remove(constraint);
   }

   /**
    * The cell grid of the round, built over the current positions with cells twice the layout
    * scale of the round's settings; every other round the grid is shifted.
    */
   static synchronized Grid cellGridOf(LayoutData data) {
      // Being static and synchronized, it gives concurrent node tasks one lazily built grid
      // instead of one each. Example: a layout scale of 100 gives cells of size 200.
      if (data.grid == null) {
         data.grid = new Grid(data, 2.0D * data.settings().get().getLayoutScale(), data.shifted);
      }
      return data.grid;
   }

   static LayoutContext currentOf(LayoutEngine engine) {
      return engine.current;
   }
}
