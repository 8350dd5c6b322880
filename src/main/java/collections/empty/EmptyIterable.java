/*
 * Shared IterableSource with no elements.
 */
package collections.empty;

import collections.source.IterableSource;

import java.util.Collections;
import java.util.Iterator;

public final class EmptyIterable implements IterableSource {

    private static final EmptyIterable INSTANCE = new EmptyIterable();

    public static EmptyIterable getInstance() {
        return INSTANCE;
    }

    @Override
    public Iterator iterator() {
        // Each call returns Collections.emptyIterator(), whose hasNext is always false.
        return Collections.emptyIterator();
    }
}
