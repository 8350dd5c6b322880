/*
 * Mutable values view over a PersistentMapBuilder. Clearing and size go to the builder, contains
 * uses containsValue, and iteration uses a builder value iterator.
 */
package collections;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.AbstractMutableCollection;

import markers.MutableCollectionMarker;

public final class PersistentMapValues extends AbstractMutableCollection implements Collection, MutableCollectionMarker {

    private final PersistentMapBuilder map;

    public PersistentMapValues(PersistentMapBuilder persistentOrderedMap) {
        this.map = persistentOrderedMap;
    }

    @Override
    public boolean add(Object obj) {
        // Always throws, so this view never adds to the map.
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public int getSize() {
        return this.map.size();
    }

    @Override
    public Iterator iterator() {
        return new PersistentMapBuilderValueIterator(this.map);
    }
}
