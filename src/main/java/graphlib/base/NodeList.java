/*
 * Node-typed ObjectList; popNode removes the first node and throws NoSuchElementException when
 * empty, and the cursor constructor copies from the cursor's start.
 */
package graphlib.base;

import java.util.Collection;

/**
 * An ObjectList of nodes.
 */
public class NodeList extends ObjectList {
    public NodeList() {
    }

    public NodeList(Collection nodes) {
        super(nodes);
    }

    public NodeList(NodeCursor nodes) {
        super(nodes);
    }

    public NodeCursor nodes() {
        return new NodeCursor(this);
    }

    public Node popNode() {
        return (Node) pop();
    }
}
