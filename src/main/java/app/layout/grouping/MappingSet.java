/*
 * Bundles a selector with two providers and exposes one combined provider built on them. The three
 * fields are package-private so FallbackMapping can read them.
 */
package app.layout.grouping;

import graphlib.base.DataProvider;

/**
 * A selector with a primary and a fallback provider; its mapping answers from the one the
 * selector picks for each key.
 */
class MappingSet {
    final DataProvider selector;
    final DataProvider primary;
    final DataProvider fallback;
    /**
     * Built in the field initializer, before the constructor body sets the three providers, so
     * FallbackMapping must read them at lookup time rather than when built.
     */
    private final DataProvider mapping = new FallbackMapping(this);

    MappingSet(DataProvider selector, DataProvider primary, DataProvider fallback) {
        this.selector = selector;
        this.primary = primary;
        this.fallback = fallback;
    }

    DataProvider mapping() {
        return this.mapping;
    }
}
