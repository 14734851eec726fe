/*
 * Read-only view that maps a key through the owner's substitutes and returns the key itself when
 * no non-null substitute is stored.
 */
package app.layout.force;

import graphlib.util.DataProviderAdapter;

class FallbackMap extends DataProviderAdapter {
   private final NodeSubstitution owner;

   FallbackMap(NodeSubstitution owner) {
      this.owner = owner;
   }

   public Object get(Object key) {
      Object mapped = NodeSubstitution.substitutes(this.owner).get(key);
      return mapped == null ? key : mapped;
   }
}
