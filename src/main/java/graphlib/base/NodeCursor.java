/*
 * ListCursor whose node() casts the current item, over a snapshot of the given nodes.
 */
package graphlib.base;

import java.util.Collection;

/**
 * A cursor over nodes.
 */
public class NodeCursor extends ListCursor {
    public NodeCursor(Collection nodes) {
        super(nodes);
    }

    public Node node() {
        return (Node) current();
    }
}
