/*
 * ListCursor whose edge() casts the current item, over a snapshot of the given edges.
 */
package graphlib.base;

import java.util.Collection;

/**
 * A cursor over edges.
 */
public class EdgeCursor extends ListCursor {
    public EdgeCursor(Collection edges) {
        super(edges);
    }

    public Edge edge() {
        return (Edge) current();
    }
}
