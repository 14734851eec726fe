/*
 * Builds node maps and edge maps from one HashMap-backed class that serves both interfaces.
 * Setters box their values; typed getters unbox them, and a key that was never set reads as null,
 * 0 or false. clear empties maps made here.
 */
package graphlib.util;

import graphlib.base.EdgeMap;
import graphlib.base.NodeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Node and edge maps backed by a hash map; a key without a value reads as null, 0 or false.
 */
public final class Maps {
    private Maps() {
    }

    public static NodeMap createNodeMap() {
        return new HashAccessor();
    }

    public static EdgeMap createEdgeMap() {
        return new HashAccessor();
    }

    /**
     * Drops every value held by a map made here.
     */
    public static void clear(Object map) {
        // Any other kind of map is left as it is, with no error.
        if (map instanceof HashAccessor) {
            ((HashAccessor) map).values.clear();
        }
    }

    private static final class HashAccessor implements NodeMap, EdgeMap {
        /**
         * A single map holds every kind of value, so a key keeps only the last value written,
         * whichever setter wrote it.
         */
        private final Map values = new HashMap();

        public Object get(Object key) {
            return values.get(key);
        }

        public int getInt(Object key) {
            final Object value = values.get(key);
            // A stored value of another kind, such as a Boolean read through getInt, raises
            // ClassCastException.
            return value == null ? 0 : ((Number) value).intValue();
        }

        public double getDouble(Object key) {
            final Object value = values.get(key);
            return value == null ? 0.0D : ((Number) value).doubleValue();
        }

        public boolean getBool(Object key) {
            final Object value = values.get(key);
            // A missing value reads as false; a stored value that is not a Boolean raises
            // ClassCastException.
            return value != null && ((Boolean) value).booleanValue();
        }

        public void set(Object key, Object value) {
            values.put(key, value);
        }

        public void setInt(Object key, int value) {
            values.put(key, Integer.valueOf(value));
        }

        public void setDouble(Object key, double value) {
            values.put(key, Double.valueOf(value));
        }

        public void setBool(Object key, boolean value) {
            values.put(key, Boolean.valueOf(value));
        }
    }
}
