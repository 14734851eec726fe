package b.i;

/**
 * A component key type, loaded by name.
 */
public interface hl
{
}
