/*
 * Answers get(key) from primary when the selector marks the key true and from fallback otherwise.
 */
package app.layout.grouping;

import graphlib.util.DataProviderAdapter;

class FallbackMapping extends DataProviderAdapter {
    private final MappingSet owner;

    FallbackMapping(MappingSet owner) {
        this.owner = owner;
    }

    public Object get(Object key) {
        if (this.owner.selector.getBool(key)) {
            // A missing primary or fallback yields null instead of throwing.
            return this.owner.primary != null ? this.owner.primary.get(key) : null;
        } else {
            return this.owner.fallback != null ? this.owner.fallback.get(key) : null;
        }
    }
}
