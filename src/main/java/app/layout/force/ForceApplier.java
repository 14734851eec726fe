/*
 * Declares a callback that writes a node's contribution into a caller-supplied mutable point.
 */
package app.layout.force;

interface ForceApplier
{
	public abstract void apply(NodeState config, LayoutContext layout, MutablePoint3 result);
}
