/*
 * Walks a set whose elements are linked through a map from each element to its SetEntry. It starts
 * at the key given to the constructor and follows each entry's next key. It stops by counting
 * returned elements against the map size, so it needs no end marker.
 */
package persistent;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import markers.IteratorMarker;

public class PersistentSetIterator implements Iterator, IteratorMarker {

    private Object nextKey;

    private final Map map;

    private int position;

    public PersistentSetIterator(Object obj, Map map) {
        this.nextKey = obj;
        this.map = map;
    }

    private final void ensureHasNext() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
    }

    @Override
    public boolean hasNext() {
        // For a three-element map, three calls to next succeed and the fourth throws
        // NoSuchElementException.
        return this.position < this.map.size();
    }

    @Override
    public Object next() {
        ensureHasNext();
        Object obj = this.nextKey;
        this.position++;
        SetEntry setEntry = (SetEntry) this.map.get(obj);
        // A missing entry means the stored key can no longer be found, which is reported as a
        // changed hash code.
        if (setEntry != null) {
            this.nextKey = setEntry.nextKey();
            return obj;
        }
        throw new ConcurrentModificationException("Hash code of an element (" + obj + ") has changed after it was added to the persistent set.");
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
