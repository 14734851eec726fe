package app.graph.ui;

import b.i.ee;

/**
 * The bend handler component of the default route configurations.
 */
final class BendHandlerImpl implements ee
{
}
