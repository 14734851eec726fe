/*
 * Resolves five components for a named configuration from two Class-keyed maps and keeps them in
 * final fields.
 */
package app.graph.ui;

import b.i.*;

import java.util.HashMap;
import java.util.Map;

final class ServiceLocator {
    private static final long hashSeed = com.jetbrains.python.psi.c.a(-5521839855531104148L, -3658678342757662874L, null).a(113088310273168L);

    public ServiceLocator(Map overrideMap, Map defaultMap, String configName) {
        long seed = hashSeed ^ 0x7ebb124ef9d9L;
        // Defaults go in first so an override entry replaces the default under the same key.
        HashMap merged = new HashMap();
        merged.putAll(defaultMap);
        merged.putAll(overrideMap);
        Class keyClass;
        // Class keys are loaded on first use and cached in ClassRefs.
        if (ClassRefs.dataSourceClass == null) keyClass = ClassRefs.dataSourceClass = ClassRefs.load("b.i.dU");
        else keyClass = ClassRefs.dataSourceClass;
        // A key missing from both maps leaves the field null; no check follows.
        this.dataSource = (dU) merged.get(keyClass);
        if (ClassRefs.configHolderClass == null) keyClass = ClassRefs.configHolderClass = ClassRefs.load("b.i.fC");
        else keyClass = ClassRefs.configHolderClass;
        this.configHolder = (fC) merged.get(keyClass);
        if (ClassRefs.pathBuilderClass == null) keyClass = ClassRefs.pathBuilderClass = ClassRefs.load("b.i.kr");
        else keyClass = ClassRefs.pathBuilderClass;
        // The last three components are read from overrideMap only, so a value present solely in
        // defaultMap is ignored for them and the field stays null.
        this.pathBuilder = (kr) overrideMap.get(keyClass);
        if (ClassRefs.layoutSettingsClass == null) keyClass = ClassRefs.layoutSettingsClass = ClassRefs.load("b.i.jU");
        else keyClass = ClassRefs.layoutSettingsClass;
        this.layoutSettings = (jU) overrideMap.get(keyClass);
        if (ClassRefs.nodeFinderClass == null) keyClass = ClassRefs.nodeFinderClass = ClassRefs.load("b.i.e5");
        else keyClass = ClassRefs.nodeFinderClass;
        this.nodeFinder = (e5) overrideMap.get(keyClass);
        this.name = configName;
    }
    final dU dataSource;
    final fC configHolder;
    final kr pathBuilder;
    final jU layoutSettings;
    final e5 nodeFinder;
    final String name;
}
