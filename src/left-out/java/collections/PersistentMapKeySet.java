/*
 * Mutable key set view over a PersistentMapBuilder. Size, lookup, clearing and removal go straight
 * to the builder, and iteration uses a builder key iterator.
 */
package collections;

import java.util.Iterator;
import java.util.Set;

import kotlin.collections.AbstractMutableSet;

import markers.MutableSetMarker;

public final class PersistentMapKeySet extends AbstractMutableSet implements Set, MutableSetMarker {

    private final PersistentMapBuilder map;

    public PersistentMapKeySet(PersistentMapBuilder persistentOrderedMap) {
        this.map = persistentOrderedMap;
    }

    @Override
    public boolean add(Object obj) {
        // Always throws, so the map cannot grow through this view.
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public int getSize() {
        return this.map.size();
    }

    @Override
    public Iterator iterator() {
        return new PersistentMapBuilderKeyIterator(this.map);
    }

    @Override
    public boolean remove(Object obj) {
        // The result comes from containsKey before removal, not from remove. An absent key
        // therefore returns false and leaves the map untouched.
        if (this.map.containsKey(obj)) {
            this.map.remove(obj);
            return true;
        }
        return false;
    }
}
