/*
 * Read-only values collection over a PersistentMap. contains and size defer to the map, and
 * iteration walks values from the root node fetched when iterator is called.
 */
package collections;

import java.util.Iterator;

import immutable.ImmutableCollection;

import kotlin.collections.AbstractCollection;

public final class PersistentMapValuesView extends AbstractCollection implements ImmutableCollection {

    private final PersistentMap map;

    public PersistentMapValuesView(PersistentMap map) {
        this.map = map;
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
        return new PersistentMapValueIterator(this.map.getNode());
    }
}
