/*
 * Steps two slots at a time through a key-value buffer, returning only the key slots.
 */
package persistent.vector;

public final class PersistentKeyIterator extends NodeIteratorBase {
    @Override
    public Object next() {
        y9.a_2.a(hasNextKey());

        setIndex(getIndex() + 2);
        return getBuffer()[getIndex() - 2];
    }
}
