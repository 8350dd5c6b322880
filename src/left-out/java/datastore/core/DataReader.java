/*
 * Read side of a DataStore, with one suspending readData call.
 */
package datastore.core;

import kotlin.coroutines.Continuation;

public interface DataReader extends DataStore {
    Object readData(Continuation continuation);
}
