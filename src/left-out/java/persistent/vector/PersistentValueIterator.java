/*
 * Steps two slots at a time through a key-value buffer, returning the value slot of each pair.
 */
package persistent.vector;

public final class PersistentValueIterator extends NodeIteratorBase {

    @Override
    public Object next() {
        y9.a_2.a(hasNextKey());

        setIndex(getIndex() + 2);
        return getBuffer()[getIndex() - 1];
    }
}
