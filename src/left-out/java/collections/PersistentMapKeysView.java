/*
 * Read-only key set over a PersistentMap. It answers size and lookups from the map and iterates
 * keys from the root node fetched from getNode when iterator is called.
 */
package collections;

import java.util.Iterator;

import immutable.ImmutableSet;

import kotlin.collections.AbstractSet;

public final class PersistentMapKeysView extends AbstractSet implements ImmutableSet {

    private final PersistentMap map;

    public PersistentMapKeysView(PersistentMap map) {
        this.map = map;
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
        return new PersistentMapKeyIterator(this.map.getNode());
    }
}
