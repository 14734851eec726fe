/*
 * Holds one static switch that Java initializes to false.
 */
package app.layout.force;

/**
 * Switch of the code's alternative branches; it stays false.
 */
final class ControlFlag {
   static boolean enabled;
}
