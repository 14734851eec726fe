/*
 * Adds typed setters that match DataProvider's getters, so one object can be both read and written
 * per key.
 */
package graphlib.base;

/**
 * A data provider whose values can also be written.
 */
public interface DataAccessor extends DataProvider {
    void set(Object key, Object value);

    void setInt(Object key, int value);

    void setDouble(Object key, double value);

    void setBool(Object key, boolean value);
}
