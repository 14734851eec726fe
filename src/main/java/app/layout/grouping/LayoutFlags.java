/*
 * One package-wide static switch, false by Java's default for fields.
 */
package app.layout.grouping;

/**
 * Switch of the code's alternative flow branches; it stays false.
 */
final class LayoutFlags {
    static boolean altFlow;
}
