/*
 * Holds one static switch, false by Java's default for an unset boolean.
 */
package app.layout.force;

/**
 * Switch of the code's alternative force modes; it stays false.
 */
final class ControlFlags {
   static boolean altMode;
}
