/*
 * Plain mutable holder: only the name is fixed at construction, and every component slot is
 * package-visible and null until assigned. NodeRealizer takes its starting configuration from the
 * registry's default.
 */
package app.graph.ui;

import app.graph.ui.group.NodeAnnotation;

/**
 * A named set of realizer components; a component left out is null.
 */
final class RealizerConfig
{
    final String name;
    NodeGeometry geometry;
    NodeLabel label;
    NodeBody body;
    NodeStyleModel styleModel;
    NodePortModel portModel;
    NodeShape shape;
    NodeSizing sizing;
    NodeLayout layout;
    NodeFill fill;
    NodeBorder border;
    NodeImage image;
    NodeAnnotation annotation;
    NodeDecoration decoration;
    NodeUpdateHook updateHook;
    NodeStateModel state;
    NodeSelection selection;
    NodeUserData userData;
    
    RealizerConfig(final String name) {
        this.name = name;
    }
}
