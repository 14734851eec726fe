package b.model;

/**
 * A model element that a shape belongs to.
 */
public interface Element
{
}
