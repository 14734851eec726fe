package app.layout.force;

/**
 * The owner of a set of constraints.
 */
class ConstraintGroup {
}
