/*
 * Mutable holder like RealizerConfig: a fixed name plus package-visible component slots, each null
 * until set; a new Router takes the registry's default.
 */
package app.graph.ui;

import b.i.*;

/**
 * A named set of router components; a component left out is null.
 */
final class RouteConfig
{
    final String name;
    c7 settings;
    ia options;
    gM style;
    gr metrics;
    hl limits;
    ec routeHandler;
    fX filter;
    jP cost;
    lf layout;
    f endpoint;
    ee bendHandler;
    l1 pathCalculator;
    eU callback;
    km observer;
    f5 validator;
    iz resolver;
    
    RouteConfig(final String name) {
        this.name = name;
    }
}
