/*
 * Keeps named node-realizer configurations, each bundling seventeen component objects looked up by
 * their class, and applies them to NodeRealizer instances. Callers fill a map from createMap with
 * class-to-component entries, register it under a name, then apply that name to realizers.
 * Applying a configuration runs its update hook and then refreshes the realizer. assignConfig
 * builds a configuration the same way but gives it to one realizer without registering it.
 */
package app.graph.ui;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.graph.ui.group.NodeAnnotation;

public final class RealizerConfigRegistry
{
    /**
     * Named "DEFAULT" but not stored in configs, so getConfig("DEFAULT") fails unless a
     * configuration with that name is registered.
     */
    private final RealizerConfig defaultConfig;
    Map configs;
    /**
     * An unmodifiable view of the map's keys, so it follows later register and removeConfig calls
     * while callers cannot change it through it.
     */
    Set configNames;
    private static final long seed;
    static {
        long offset = 120489970221290L;
        seed = com.jetbrains.python.psi.c.a(7119932527681264972L, 6906972589355242785L, null).a(offset);
    }
    
    private RealizerConfigRegistry() {
        final long key = RealizerConfigRegistry.seed ^ 0x798B04E87F07L;
        this.defaultConfig = new RealizerConfig("DEFAULT");
        this.configs = new HashMap();
        this.configNames = Collections.unmodifiableSet(this.configs.keySet());
    }
    
    /**
     * The access argument is not used; the private constructor does all setup, so instances can
     * only be created from this package.
     */
    RealizerConfigRegistry(final RegistryAccess access) {
        this();
    }
    
    /**
     * Returns an empty map meant to hold component classes as keys and components as values, for
     * register or assignConfig.
     */
    public Map createMap() {
        return new HashMap();
    }
    
    /**
     * Registering an existing name replaces its configuration; a realizer holding the old one
     * keeps it until applyConfig is called for it again.
     */
    public void register(final String name, final Map dataHolders) {
        final RealizerConfig config = createConfig(name, dataHolders);
        this.configs.put(name, config);
    }
    
    // Returns the component of the named configuration that is registered for the given type.
    public Object getByType(final String config, final Class dataHolder) {
        final long key = RealizerConfigRegistry.seed ^ 0x5DAE0F561416L;
        final RealizerConfig realizerConfig = (RealizerConfig)this.configs.get(config);
        // An unknown configuration name yields null.
        if (realizerConfig == null) {
            return null;
        }
        // Classes are compared with ==, so only the exact component class selects a field, never a
        // subclass of it.
        if (dataHolder == NodeGeometry.class) {
            return realizerConfig.geometry;
        }
        if (dataHolder == NodeLabel.class) {
            return realizerConfig.label;
        }
        if (dataHolder == NodeBody.class) {
            return realizerConfig.body;
        }
        if (dataHolder == NodeStyleModel.class) {
            return realizerConfig.styleModel;
        }
        if (dataHolder == NodePortModel.class) {
            return realizerConfig.portModel;
        }
        if (dataHolder == NodeShape.class) {
            return realizerConfig.shape;
        }
        if (dataHolder == NodeSizing.class) {
            return realizerConfig.sizing;
        }
        if (dataHolder == NodeLayout.class) {
            return realizerConfig.layout;
        }
        if (dataHolder == NodeFill.class) {
            return realizerConfig.fill;
        }
        if (dataHolder == NodeBorder.class) {
            return realizerConfig.border;
        }
        if (dataHolder == NodeImage.class) {
            return realizerConfig.image;
        }
        if (dataHolder == NodeAnnotation.class) {
            return realizerConfig.annotation;
        }
        if (dataHolder == NodeDecoration.class) {
            return realizerConfig.decoration;
        }
        if (dataHolder == NodeUpdateHook.class) {
            return realizerConfig.updateHook;
        }
        if (dataHolder == NodeStateModel.class) {
            return realizerConfig.state;
        }
        if (dataHolder == NodeSelection.class) {
            return realizerConfig.selection;
        }
        if (dataHolder == NodeUserData.class) {
            return realizerConfig.userData;
        }
        // Any other class yields null, the same result as a component that was left unset.
        return null;
    }
    
    RealizerConfig getDefaultConfig() {
        return this.defaultConfig;
    }
    
    /**
     * Throws IllegalArgumentException naming the missing configuration, so callers never receive
     * null.
     */
    RealizerConfig getConfig(final String name) {
        final long key = RealizerConfigRegistry.seed ^ 0x27F7BD75FD82L;
        final RealizerConfig realizerConfig = (RealizerConfig)this.configs.get(name);
        try {
            if (realizerConfig == null) {
                throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(name).append("\"").toString());
            }
        }
        catch (IllegalArgumentException ex) {
            throw ex;
        }
        return realizerConfig;
    }
    
    /**
     * Compares by identity, so applying the name the realizer already uses skips the hook and the
     * refresh. An unknown name throws before the realizer is changed.
     */
    public void applyConfig(final NodeRealizer realizer, final String config) {
        final RealizerConfig realizerConfig = this.getConfig(config);
        try {
            if (realizer.config != realizerConfig) {
                realizer.config = realizerConfig;
                updateRealizer(realizer);
            }
        }
        catch (IllegalArgumentException ex) {
            throw ex;
        }
    }
    
    public Set getConfigNames() {
        return this.configNames;
    }
    
    public void removeConfig(final String configName) {
        this.configs.remove(configName);
    }
    
    /**
     * The hook runs before invalidate and updateBounds, so the bounds are computed after any
     * changes it makes.
     */
    static void updateRealizer(final NodeRealizer realizer) {
        final NodeUpdateHook hook = realizer.config.updateHook;
        try {
            if (hook != null) {
                hook.apply(realizer);
            }
        }
        catch (IllegalArgumentException ex) {
            throw ex;
        }
        realizer.invalidate();
        realizer.updateBounds();
    }
    
    /**
     * The configuration is not put into configs, so it does not show in getConfigNames, and the
     * realizer is always updated.
     */
    static void assignConfig(final NodeRealizer realizer, final String name, final Map dataHolders) {
        realizer.config = createConfig(name, dataHolders);
        updateRealizer(realizer);
    }
    
    /**
     * Each component is read by its class key; a missing key leaves that field null, and a value
     * of the wrong type causes a ClassCastException.
     */
    private static RealizerConfig createConfig(final String name, final Map holderMap) {
        final long key = RealizerConfigRegistry.seed ^ 0x782AA1B4FC23L;
        final RealizerConfig config = new RealizerConfig(name);
        config.geometry = (NodeGeometry)holderMap.get(NodeGeometry.class);
        config.label = (NodeLabel)holderMap.get(NodeLabel.class);
        config.body = (NodeBody)holderMap.get(NodeBody.class);
        config.styleModel = (NodeStyleModel)holderMap.get(NodeStyleModel.class);
        config.portModel = (NodePortModel)holderMap.get(NodePortModel.class);
        config.shape = (NodeShape)holderMap.get(NodeShape.class);
        config.sizing = (NodeSizing)holderMap.get(NodeSizing.class);
        config.layout = (NodeLayout)holderMap.get(NodeLayout.class);
        config.fill = (NodeFill)holderMap.get(NodeFill.class);
        config.border = (NodeBorder)holderMap.get(NodeBorder.class);
        config.image = (NodeImage)holderMap.get(NodeImage.class);
        config.annotation = (NodeAnnotation)holderMap.get(NodeAnnotation.class);
        config.decoration = (NodeDecoration)holderMap.get(NodeDecoration.class);
        config.updateHook = (NodeUpdateHook)holderMap.get(NodeUpdateHook.class);
        config.state = (NodeStateModel)holderMap.get(NodeStateModel.class);
        config.selection = (NodeSelection)holderMap.get(NodeSelection.class);
        config.userData = (NodeUserData)holderMap.get(NodeUserData.class);
        return config;
    }
}
