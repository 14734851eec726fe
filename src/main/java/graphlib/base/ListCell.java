/*
 * Link of an ObjectList; only the list rewires its package-private fields, and a null neighbour
 * marks an end or a detached cell.
 */
package graphlib.base;

/**
 * One cell of an ObjectList, linked to its neighbours.
 */
public class ListCell {
    Object info;
    ListCell pred;
    ListCell succ;

    ListCell(Object info) {
        this.info = info;
    }

    public Object getInfo() {
        return info;
    }

    public ListCell succ() {
        return succ;
    }

    public ListCell pred() {
        return pred;
    }
}
