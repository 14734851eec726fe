/*
 * Factory of anonymous providers. constant answers one fixed value for any key, and wrap forwards
 * each getter to another provider. Neither holds state beyond the captured value or provider.
 */
package graphlib.util;

import graphlib.base.DataProvider;

/**
 * Small data providers built from a value or from another provider.
 */
public final class DataProviders {
    private DataProviders() {
    }

    /**
     * A provider that answers the given value for every key.
     */
    public static DataProvider constant(final Object value) {
        return new DataProvider() {
            public Object get(Object key) {
                return value;
            }

            public int getInt(Object key) {
                // The typed getters cast the value: getInt and getDouble need a Number and getBool
                // a Boolean. Other types raise ClassCastException, and a null value raises
                // NullPointerException.
                return ((Number) value).intValue();
            }

            public double getDouble(Object key) {
                return ((Number) value).doubleValue();
            }

            public boolean getBool(Object key) {
                return ((Boolean) value).booleanValue();
            }
        };
    }

    /**
     * A read-only provider that passes every read on to the given one.
     */
    public static DataProvider wrap(final DataProvider provider) {
        // The result has only the reading methods, so it offers no way to write to the wrapped
        // provider, while changes made to that provider still show through.
        return new DataProvider() {
            public Object get(Object key) {
                return provider.get(key);
            }

            public int getInt(Object key) {
                return provider.getInt(key);
            }

            public double getDouble(Object key) {
                return provider.getDouble(key);
            }

            public boolean getBool(Object key) {
                return provider.getBool(key);
            }
        };
    }
}
