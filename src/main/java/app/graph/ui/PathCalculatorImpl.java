package app.graph.ui;

import b.i.ec;

/**
 * The path calculator component of the default route configurations.
 */
final class PathCalculatorImpl implements ec
{
}
