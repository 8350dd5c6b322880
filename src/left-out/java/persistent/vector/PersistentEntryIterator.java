/*
 * Steps through a buffer of alternating keys and values two slots at a time, returning each key
 * with the value after it as one entry.
 */
package persistent.vector;

import java.util.Map;

public final class PersistentEntryIterator extends NodeIteratorBase {
    @Override
    public Map.Entry next() {
        y9.a_2.a(hasNextKey());

        // Moving the index first means the pair just passed sits at index - 2 and index - 1.
        setIndex(getIndex() + 2);
        return new KeyValueEntry(getBuffer()[getIndex() - 2], getBuffer()[getIndex() - 1]);
    }
}
