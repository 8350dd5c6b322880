/*
 * Adds a suspending updateData that takes a new value to the DataReader read side.
 */
package datastore.core;

import kotlin.coroutines.Continuation;

public interface MutableDataStore extends DataReader {
    Object updateData(Object obj, Continuation continuation);
}
