/*
 * Entry iterator over a PersistentMapBuilder that delegates stepping and removal to a
 * PersistentMapBuilderIterator. Every level stepper is an EntryIteratorStep holding this object,
 * so entries it yields can call back setValue, which is forwarded to the inner iterator.
 */
package collections;

import java.util.Iterator;
import java.util.Map;

import markers.MappedMarker;

public final class PersistentMapMutableIterator implements Iterator, MappedMarker {

    private final PersistentMapBuilderIterator iterator;

    public PersistentMapMutableIterator(PersistentMapBuilder mapBuilder) {
        // One stepper for each trie level, 0 through 7, that the base iterator may descend to.
        TrieNodeIterator[] steppers = new TrieNodeIterator[8];
        for (int i = 0; i < 8; i++) {
            steppers[i] = new EntryIteratorStep(this);
        }
        this.iterator = new PersistentMapBuilderIterator(mapBuilder, steppers);
    }

    @Override
    public Map.Entry next() {
        return (Map.Entry) this.iterator.next();
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public void remove() {
        this.iterator.remove();
    }

    public final void setValue(Object element, Object value) {
        this.iterator.setValue(element, value);
    }
}
