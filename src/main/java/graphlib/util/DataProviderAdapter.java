/*
 * A base provider whose four getters all throw UnsupportedOperationException. Subclasses override
 * only the kinds they answer, so reading any other kind fails at once rather than giving a
 * default.
 */
package graphlib.util;

import graphlib.base.DataProvider;

/**
 * Base for data providers that answer only some kinds of value; the others are unsupported.
 */
public abstract class DataProviderAdapter implements DataProvider {
    public Object get(Object key) {
        throw new UnsupportedOperationException();
    }

    public int getInt(Object key) {
        throw new UnsupportedOperationException();
    }

    public double getDouble(Object key) {
        throw new UnsupportedOperationException();
    }

    public boolean getBool(Object key) {
        throw new UnsupportedOperationException();
    }
}
