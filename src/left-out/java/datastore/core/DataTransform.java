/*
 * One suspending transform of a DataValue, resumed through a Continuation.
 */
package datastore.core;

import kotlin.coroutines.Continuation;

public interface DataTransform {
    Object transform(DataValue dataValue, Continuation continuation);
}
