package app.graph.ui;

/**
 * Handed to a registry's constructor by the class that owns the registry.
 */
final class RegistryAccess
{
}
