/*
 * Trie level stepper that returns each adjacent key/value pair as a new MapEntry, with no link to
 * any map.
 */
package collections;

import java.util.Map;

import checks.Assertions;

public final class EntryStepper extends TrieNodeIterator {

    public Map.Entry next() {
        Assertions.check(hasNextKey());
        setIndex(getIndex() + 2);
        // Key is two slots behind the advanced index and the value one behind.
        return new MapEntry(getBuffer()[getIndex() - 2], getBuffer()[getIndex() - 1]);
    }
}
