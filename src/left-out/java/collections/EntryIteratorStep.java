/*
 * Trie level stepper that yields entries tied to the given iterator, so setValue on an entry is
 * forwarded to that iterator.
 */
package collections;

import java.util.Map;

import checks.Assertions;

public final class EntryIteratorStep extends TrieNodeIterator {

    private final PersistentMapMutableIterator map;

    public EntryIteratorStep(PersistentMapMutableIterator builderEntryIterator) {
        this.map = builderEntryIterator;
    }

    @Override
    public Map.Entry next() {
        Assertions.check(hasNextKey());
        // Keys and values sit in adjacent slots, so the index moves by two and the pair is read
        // behind it: from index 4, the entry is slots 4 and 5.
        setIndex(getIndex() + 2);
        return new PersistentMapEntry(this.map, getBuffer()[getIndex() - 2], getBuffer()[getIndex() - 1]);
    }
}
