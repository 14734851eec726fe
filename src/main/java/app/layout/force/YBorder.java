package app.layout.force;

/**
 * A border between two rows.
 */
final class YBorder extends Border {
}
