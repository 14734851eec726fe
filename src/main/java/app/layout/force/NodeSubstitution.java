/*
 * Owns one raw HashMap of substitutes, reached through the static accessor, which returns the live
 * map so every caller reads and writes the same entries.
 */
package app.layout.force;

import java.util.HashMap;
import java.util.Map;

/**
 * The substitutes registered for nodes, read through FallbackMap.
 */
final class NodeSubstitution {
   private final Map substitutes = new HashMap();

   static Map substitutes(NodeSubstitution owner) {
      return owner.substitutes;
   }
}
