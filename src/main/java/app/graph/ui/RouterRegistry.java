/*
 * Keeps a table of named route configurations, each built from a map whose keys are Class objects
 * and whose values are the component for that slot. register copies each slot out of such a map
 * into a RouteConfig, lookup reads one slot back by class, and attach installs a stored
 * configuration on a Router. Class keys are loaded lazily and cached in static fields on Router,
 * so register, lookup and buildDefaults share the same references. buildDefaults yields a map that
 * already fills the two slots register insists on.
 */
package app.graph.ui;

import b.i.*;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouterRegistry {
    private static final long hashSeed = com.jetbrains.python.psi.c.a(-5665339491211049948L, 4826587641084013434L, null).a(96124082178966L);

    /**
     * Maps each registered name to its RouteConfig; register overwrites any earlier entry under
     * the same name and unregister drops it.
     */
    Map configs;
    /**
     * Built in the constructor with only the bend and route handler slots filled; it is never put
     * into configs, so it is absent from names and lookup cannot reach it.
     */
    private final RouteConfig defaultConfig;
    /**
     * Read-only view over the key set of configs, so it follows later register and unregister
     * calls instead of being a snapshot.
     */
    Set names;

    /**
     * Returns a fresh two-entry map: the bend handler class to a new BendHandlerImpl and the route
     * handler class to a new PathCalculatorImpl. Passing it, or a map built on it, to register
     * fills both slots that register checks, so that call does not throw.
     */
    public Map buildDefaults() {
        long guardSeed = hashSeed ^ 0x4a81db417c98L;
        Map result = new HashMap();
        Class bendCls;
        // Each class key is loaded on first use and stored in Router, the caching used throughout
        // this class.
        if (Router.bendHandlerClass == null) bendCls = Router.bendHandlerClass = Router.loadClass("b.i.ee");
        else bendCls = Router.bendHandlerClass;
        result.put(bendCls, new BendHandlerImpl());
        Class calcCls;
        if (Router.routeHandlerClass == null) calcCls = Router.routeHandlerClass = Router.loadClass("b.i.ec");
        else calcCls = Router.routeHandlerClass;
        result.put(calcCls, new PathCalculatorImpl());
        return result;
    }

    public void register(String name, Map componentMap) {
        long callSeed = hashSeed ^ 0x65f76e74fcbcL;
        // Slots whose class is absent from componentMap stay null; only the two checked below are
        // required.
        RouteConfig cfg = new RouteConfig(name);
        Class tmp;
        if (Router.routeSettingsClass == null) tmp = Router.routeSettingsClass = Router.loadClass("b.i.c7");
        else tmp = Router.routeSettingsClass;
        cfg.settings = (c7) componentMap.get(tmp);
        if (Router.routeOptionsClass == null) tmp = Router.routeOptionsClass = Router.loadClass("b.i.ia");
        else tmp = Router.routeOptionsClass;
        cfg.options = (ia) componentMap.get(tmp);
        if (Router.routeStyleClass == null) tmp = Router.routeStyleClass = Router.loadClass("b.i.gM");
        else tmp = Router.routeStyleClass;
        cfg.style = (gM) componentMap.get(tmp);
        if (Router.routeMetricsClass == null) tmp = Router.routeMetricsClass = Router.loadClass("b.i.gr");
        else tmp = Router.routeMetricsClass;
        cfg.metrics = (gr) componentMap.get(tmp);
        if (Router.routeLimitsClass == null) tmp = Router.routeLimitsClass = Router.loadClass("b.i.hl");
        else tmp = Router.routeLimitsClass;
        cfg.limits = (hl) componentMap.get(tmp);
        if (Router.routeHandlerClass == null) tmp = Router.routeHandlerClass = Router.loadClass("b.i.ec");
        else tmp = Router.routeHandlerClass;
        cfg.routeHandler = (ec) componentMap.get(tmp);
        if (Router.routeFilterClass == null) tmp = Router.routeFilterClass = Router.loadClass("b.i.fX");
        else tmp = Router.routeFilterClass;
        cfg.filter = (fX) componentMap.get(tmp);
        if (Router.routeCostClass == null) tmp = Router.routeCostClass = Router.loadClass("b.i.jP");
        else tmp = Router.routeCostClass;
        cfg.cost = (jP) componentMap.get(tmp);
        if (Router.routeLayoutClass == null) tmp = Router.routeLayoutClass = Router.loadClass("b.i.lf");
        else tmp = Router.routeLayoutClass;
        cfg.layout = (lf) componentMap.get(tmp);
        if (Router.routeEndpointClass == null) tmp = Router.routeEndpointClass = Router.loadClass("b.i.f");
        else tmp = Router.routeEndpointClass;
        cfg.endpoint = (f) componentMap.get(tmp);
        if (Router.bendHandlerClass == null) tmp = Router.bendHandlerClass = Router.loadClass("b.i.ee");
        else tmp = Router.bendHandlerClass;
        cfg.bendHandler = (ee) componentMap.get(tmp);
        if (Router.pathCalculatorClass == null) tmp = Router.pathCalculatorClass = Router.loadClass("b.i.l1");
        else tmp = Router.pathCalculatorClass;
        cfg.pathCalculator = (l1) componentMap.get(tmp);
        if (Router.routeCallbackClass == null) tmp = Router.routeCallbackClass = Router.loadClass("b.i.eU");
        else tmp = Router.routeCallbackClass;
        cfg.callback = (eU) componentMap.get(tmp);
        if (Router.routeObserverClass == null) tmp = Router.routeObserverClass = Router.loadClass("b.i.km");
        else tmp = Router.routeObserverClass;
        cfg.observer = (km) componentMap.get(tmp);
        if (Router.routeValidatorClass == null) tmp = Router.routeValidatorClass = Router.loadClass("b.i.f5");
        else tmp = Router.routeValidatorClass;
        cfg.validator = (f5) componentMap.get(tmp);
        if (Router.routeResolverClass == null) tmp = Router.routeResolverClass = Router.loadClass("b.i.iz");
        else tmp = Router.routeResolverClass;
        cfg.resolver = (iz) componentMap.get(tmp);
        // Both checks run after every slot is read, and nothing is stored when either fails, so an
        // incomplete map leaves configs unchanged.
        if (cfg.routeHandler == null) throw new IllegalArgumentException("Need PathCalculator instance!");
        if (cfg.bendHandler == null) throw new IllegalArgumentException("Need BendHandler instance!");
        this.configs.put(name, cfg);
    }

    /**
     * Returns the component in the named configuration whose slot class is identical to cls, or
     * null when the name is unknown, the slot is empty, or cls matches no slot. Comparison is by
     * reference, so a subclass or interface of a slot class finds nothing.
     */
    public Object lookup(String name, Class cls) {
        long seed = hashSeed ^ 0x7c09c659e063L;
        RouteConfig cfg = (RouteConfig) this.configs.get(name);
        if (cfg == null) return null;
        Class keyClass;
        // Every step loads its slot class if not yet cached before comparing, so a lookup can fill
        // the Router cache just as register does.
        keyClass = Router.routeSettingsClass;
        if (keyClass == null) keyClass = Router.routeSettingsClass = Router.loadClass("b.i.c7");
        if (cls == keyClass) return cfg.settings;
        keyClass = Router.routeOptionsClass;
        if (keyClass == null) keyClass = Router.routeOptionsClass = Router.loadClass("b.i.ia");
        if (cls == keyClass) return cfg.options;
        keyClass = Router.routeStyleClass;
        if (keyClass == null) keyClass = Router.routeStyleClass = Router.loadClass("b.i.gM");
        if (cls == keyClass) return cfg.style;
        keyClass = Router.routeMetricsClass;
        if (keyClass == null) keyClass = Router.routeMetricsClass = Router.loadClass("b.i.gr");
        if (cls == keyClass) return cfg.metrics;
        keyClass = Router.routeLimitsClass;
        if (keyClass == null) keyClass = Router.routeLimitsClass = Router.loadClass("b.i.hl");
        if (cls == keyClass) return cfg.limits;
        keyClass = Router.routeHandlerClass;
        if (keyClass == null) keyClass = Router.routeHandlerClass = Router.loadClass("b.i.ec");
        if (cls == keyClass) return cfg.routeHandler;
        keyClass = Router.routeFilterClass;
        if (keyClass == null) keyClass = Router.routeFilterClass = Router.loadClass("b.i.fX");
        if (cls == keyClass) return cfg.filter;
        keyClass = Router.routeCostClass;
        if (keyClass == null) keyClass = Router.routeCostClass = Router.loadClass("b.i.jP");
        if (cls == keyClass) return cfg.cost;
        keyClass = Router.routeLayoutClass;
        if (keyClass == null) keyClass = Router.routeLayoutClass = Router.loadClass("b.i.lf");
        if (cls == keyClass) return cfg.layout;
        keyClass = Router.routeEndpointClass;
        if (keyClass == null) keyClass = Router.routeEndpointClass = Router.loadClass("b.i.f");
        if (cls == keyClass) return cfg.endpoint;
        keyClass = Router.bendHandlerClass;
        if (keyClass == null) keyClass = Router.bendHandlerClass = Router.loadClass("b.i.ee");
        if (cls == keyClass) return cfg.bendHandler;
        keyClass = Router.pathCalculatorClass;
        if (keyClass == null) keyClass = Router.pathCalculatorClass = Router.loadClass("b.i.l1");
        if (cls == keyClass) return cfg.pathCalculator;
        keyClass = Router.routeCallbackClass;
        if (keyClass == null) keyClass = Router.routeCallbackClass = Router.loadClass("b.i.eU");
        if (cls == keyClass) return cfg.callback;
        keyClass = Router.routeObserverClass;
        if (keyClass == null) keyClass = Router.routeObserverClass = Router.loadClass("b.i.km");
        if (cls == keyClass) return cfg.observer;
        keyClass = Router.routeValidatorClass;
        if (keyClass == null) keyClass = Router.routeValidatorClass = Router.loadClass("b.i.f5");
        if (cls == keyClass) return cfg.validator;
        keyClass = Router.routeResolverClass;
        if (keyClass == null) keyClass = Router.routeResolverClass = Router.loadClass("b.i.iz");
        if (cls == keyClass) return cfg.resolver;
        return null;
    }

    RouteConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    /**
     * Installs the named configuration on router; an unknown name throws IllegalArgumentException.
     * If router already holds that same instance nothing happens, so the observer is not told
     * again and the router is not reset. Otherwise the observer, when set, is notified before
     * router.reset() runs.
     */
    public void attach(Router router, String name) {
        RouteConfig config = (RouteConfig) this.configs.get(name);
        if (config == null) throw new IllegalArgumentException();
        if (Router.getConfig(router) == config) return;
        Router.setConfig(router, config);
        if (Router.getConfig(router).observer != null) Router.getConfig(router).observer.onAttach(router);
        router.reset();
        if (RouteFlags.mirrored) throw new IllegalArgumentException();
    }

    public Set getNames() {
        return this.names;
    }

    /**
     * Removing an unknown name does nothing; only the map entry is dropped and no router is
     * touched here.
     */
    public void unregister(String name) {
        this.configs.remove(name);
    }

    /**
     * configs must be assigned before names, because names is created as a view over that map's
     * key set.
     */
    private RouterRegistry() {
        long seed = hashSeed ^ 0x77dc3ed40465L;
        this.defaultConfig = new RouteConfig("DEFAULT");
        this.defaultConfig.bendHandler = new BendHandlerImpl();
        this.defaultConfig.routeHandler = new PathCalculatorImpl();
        this.configs = new HashMap();
        this.names = Collections.unmodifiableSet(this.configs.keySet());
    }

    /**
     * Delegates to the private constructor, giving package code a way to create the registry.
     */
    RouterRegistry(RegistryAccess access) {
        this();
    }
}
