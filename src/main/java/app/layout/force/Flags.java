/*
 * Holds one static switch; a static boolean field starts out false.
 */
package app.layout.force;

/**
 * Switch of the code's debug branches; it stays false.
 */
final class Flags {
   static boolean debug;
}
