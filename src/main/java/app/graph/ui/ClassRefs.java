/*
 * Keeps static slots for class objects; load resolves a class by name through Router.loadClass, so
 * a missing class fails as NoClassDefFoundError.
 */
package app.graph.ui;

/**
 * The ServiceLocator's component key classes, loaded by name on first use.
 */
final class ClassRefs
{
    static Class dataSourceClass;
    static Class configHolderClass;
    static Class pathBuilderClass;
    static Class layoutSettingsClass;
    static Class nodeFinderClass;
    
    static Class load(final String name) {
        return Router.loadClass(name);
    }
}
