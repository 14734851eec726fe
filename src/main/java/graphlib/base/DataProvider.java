/*
 * Typed lookup of one value per key, read as an object, int, double or boolean.
 */
package graphlib.base;

/**
 * Read access to values stored for keys such as nodes and edges.
 */
public interface DataProvider {
    Object get(Object key);

    int getInt(Object key);

    double getDouble(Object key);

    boolean getBool(Object key);
}
