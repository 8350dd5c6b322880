/*
 * Trie level stepper that returns only keys and skips the value slot after each.
 */
package collections;

import checks.Assertions;

public final class KeyStepper extends TrieNodeIterator {
    public Object next() {
        Assertions.check(hasNextKey());
        setIndex(getIndex() + 2);
        return getBuffer()[getIndex() - 2];
    }
}
