/*
 * Binds one edge of a LayoutGraph to a RouteConfig taken from a static registry shared by all
 * routers. The configuration is read and replaced only through the static getConfig and setConfig
 * helpers. The static Class fields are slots for component key classes, and loadClass wraps
 * Class.forName so a missing class surfaces as NoClassDefFoundError, an Error rather than a
 * checked exception.
 */
package app.graph.ui;

import graphlib.base.Edge;
import graphlib.layout.LayoutGraph;

/**
 * Routes one edge of a graph under a route configuration from the routers' registry. Also caches
 * the component key classes, loaded by name on first use.
 */
public class Router
{
    static Class routeSettingsClass;
    static Class routeOptionsClass;
    static Class routeStyleClass;
    static Class routeMetricsClass;
    static Class routeLimitsClass;
    static Class routeHandlerClass;
    static Class routeFilterClass;
    static Class routeCostClass;
    static Class routeLayoutClass;
    static Class routeEndpointClass;
    static Class bendHandlerClass;
    static Class pathCalculatorClass;
    static Class routeCallbackClass;
    static Class routeObserverClass;
    static Class routeValidatorClass;
    static Class routeResolverClass;
    /**
     * Built once when the class is initialized.
     */
    private static final RouterRegistry registry = new RouterRegistry(new RegistryAccess());
    private final LayoutGraph graph;
    private final Edge edge;
    private RouteConfig config;
    
    public Router(final LayoutGraph graph, final Edge edge) {
        this.graph = graph;
        this.edge = edge;
        // Every router starts with the registry's default configuration; setConfig can replace it
        // later.
        this.config = registry.getDefaultConfig();
    }
    
    public static RouterRegistry getRegistry() {
        return registry;
    }
    
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            // Only the message of the ClassNotFoundException is kept; it is not attached as the
            // cause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    static RouteConfig getConfig(final Router router) {
        return router.config;
    }
    
    static void setConfig(final Router router, final RouteConfig config) {
        router.config = config;
    }
    
    /**
     * Drops the edge's route: its bends are cleared until it is routed again.
     */
    void reset() {
        // Only the edge's bends are cleared; the graph, edge and configuration stay, so the same
        // router can route again.
        this.graph.clearBends(this.edge);
    }
}
