package app.layout.force;

/**
 * Keys of the providers a graph may hold for cluster (group) nodes.
 */
final class ClusterKeys {
   /**
    * Whether a cluster is shown; a hidden cluster's members belong to its nearest shown ancestor.
    */
   static final Object VISIBLE = "ClusterKeys.VISIBLE";
}
