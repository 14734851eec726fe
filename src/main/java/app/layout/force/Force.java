/*
 * One pluggable term of the per-node force sum that LayoutEngine.layoutNode adds up.
 */
package app.layout.force;

/**
 * Computes the force on one node for one round, writing into result and returning the vector that
 * holds it.
 */
public interface Force {
   Point3 computeForce(NodeState node, LayoutContext layout, MutablePoint3 result);
}
