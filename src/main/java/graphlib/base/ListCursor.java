/*
 * Copies the collection into an array once, so later changes to it go unseen; position may step
 * outside the array, where ok turns false.
 */
package graphlib.base;

import java.util.Collection;

/**
 * Walks over a fixed sequence of items taken when the cursor is made.
 */
public class ListCursor {
    private final Object[] items;
    private int position;

    public ListCursor(Collection items) {
        this.items = items.toArray();
    }

    public boolean ok() {
        return position >= 0 && position < items.length;
    }

    public Object current() {
        return items[position];
    }

    public void next() {
        position++;
    }

    public void prev() {
        position--;
    }

    public void reset() {
        position = 0;
    }

    public void toLast() {
        // On an empty array this sets -1, so ok is false.
        position = items.length - 1;
    }
}
