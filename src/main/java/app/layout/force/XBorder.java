package app.layout.force;

/**
 * A border between two columns.
 */
final class XBorder extends Border {
}
