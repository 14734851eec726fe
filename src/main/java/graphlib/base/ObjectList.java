/*
 * Keeps first, last and size in step with the cells' pred and succ links; every change goes
 * through insertBefore or removeCell, and the inherited list methods reach them through
 * CellIterator. A ListCell returned by append or insertBefore can later be removed directly in
 * constant time.
 */
package graphlib.base;

import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list whose cells can be held and used directly.
 */
public class ObjectList extends AbstractSequentialList {
    private ListCell first;
    private ListCell last;
    private int size;

    public ObjectList() {
    }

    public ObjectList(Collection items) {
        addAll(items);
    }

    public ObjectList(ListCursor cursor) {
        // The cursor is reset first, so items before its current position are copied as well.
        for (cursor.reset(); cursor.ok(); cursor.next()) {
            add(cursor.current());
        }
    }

    public ListCell firstCell() {
        return first;
    }

    public ListCell lastCell() {
        return last;
    }

    public int size() {
        return size;
    }

    public boolean add(Object item) {
        // Appends in constant time instead of walking through listIterator.
        insertBefore(item, null);
        return true;
    }

    public ListCell append(Object item) {
        return insertBefore(item, null);
    }

    /**
     * Inserts before the given cell; a null cell appends at the end.
     */
    public ListCell insertBefore(Object item, ListCell cell) {
        final ListCell inserted = new ListCell(item);
        inserted.succ = cell;
        // In an empty list pred is null, so the new cell becomes both first and last.
        inserted.pred = cell == null ? last : cell.pred;
        if (inserted.pred == null) {
            first = inserted;
        } else {
            inserted.pred.succ = inserted;
        }
        if (cell == null) {
            last = inserted;
        } else {
            cell.pred = inserted;
        }
        size++;
        return inserted;
    }

    public Object removeCell(ListCell cell) {
        // The cell must belong to this list; afterwards its links are cleared, so it no longer
        // reaches into the list.
        if (cell.pred == null) {
            first = cell.succ;
        } else {
            cell.pred.succ = cell.succ;
        }
        if (cell.succ == null) {
            last = cell.pred;
        } else {
            cell.succ.pred = cell.pred;
        }
        cell.pred = null;
        cell.succ = null;
        size--;
        return cell.info;
    }

    /**
     * Removes and returns the first item.
     */
    public Object pop() {
        if (first == null) {
            throw new NoSuchElementException();
        }
        return removeCell(first);
    }

    public ListCursor cursor() {
        return new ListCursor(this);
    }

    public ListIterator listIterator(final int index) {
        // index may equal size, giving an iterator placed after the last item.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        return new CellIterator(index);
    }

    private final class CellIterator implements ListIterator {
        private ListCell nextCell;
        /**
         * The cell that remove and set act on; null after those calls, after add and before any
         * move.
         */
        private ListCell lastReturned;
        private int nextIndex;

        CellIterator(int index) {
            nextCell = first;
            // Follows index links from the front, so creating the iterator costs O(index).
            for (int i = 0; i < index; i++) {
                nextCell = nextCell.succ;
            }
            nextIndex = index;
        }

        public boolean hasNext() {
            return nextIndex < size;
        }

        public Object next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            lastReturned = nextCell;
            nextCell = nextCell.succ;
            nextIndex++;
            return lastReturned.info;
        }

        public boolean hasPrevious() {
            return nextIndex > 0;
        }

        public Object previous() {
            if (!hasPrevious()) {
                throw new NoSuchElementException();
            }
            // At the end nextCell is null, so stepping back starts from last.
            nextCell = nextCell == null ? last : nextCell.pred;
            lastReturned = nextCell;
            nextIndex--;
            return lastReturned.info;
        }

        public int nextIndex() {
            return nextIndex;
        }

        public int previousIndex() {
            return nextIndex - 1;
        }

        public void remove() {
            if (lastReturned == null) {
                throw new IllegalStateException();
            }
            // After previous() the removed cell is nextCell, so the cursor moves past it; after
            // next() it lies before the cursor, so the index drops by one.
            if (lastReturned == nextCell) {
                nextCell = nextCell.succ;
            } else {
                nextIndex--;
            }
            removeCell(lastReturned);
            lastReturned = null;
        }

        public void set(Object item) {
            if (lastReturned == null) {
                throw new IllegalStateException();
            }
            lastReturned.info = item;
        }

        public void add(Object item) {
            insertBefore(item, nextCell);
            // The new cell sits before nextCell, so the next index grows by one; clearing
            // lastReturned makes a following remove or set throw IllegalStateException.
            nextIndex++;
            lastReturned = null;
        }
    }
}
