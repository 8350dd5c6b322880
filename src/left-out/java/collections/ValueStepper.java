/*
 * Trie level stepper that returns only values, the second slot of each key/value pair.
 */
package collections;

import checks.Assertions;

public final class ValueStepper extends TrieNodeIterator {
    public Object next() {
        Assertions.check(hasNextKey());
        setIndex(getIndex() + 2);
        return getBuffer()[getIndex() - 1];
    }
}
