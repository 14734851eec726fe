package app.layout.force;

/**
 * Has no members; it only selects a constructor.
 */
final class ConstructorToken {
}
