/*
 * Store that changes through a suspending update with a two-argument function.
 */
package datastore.core;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public interface UpdatableStore {
    Object update(Function2 function2, Continuation continuation);
}
