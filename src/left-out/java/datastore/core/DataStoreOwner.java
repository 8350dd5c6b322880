/*
 * Extends DataStore with suspend-style edit and migrate calls, each taking a function plus a
 * Continuation, and exposes a DataStoreOps through getStore.
 */
package datastore.core;

import functions.SuspendFunction3;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public interface DataStoreOwner extends DataStore {
    Object edit(Function2 function2, Continuation continuation);

    /**
     * Exposes the underlying DataStoreOps alongside edit and migrate.
     */
    DataStoreOps getStore();

    Object migrate(SuspendFunction3 suspendFunction3, Continuation continuation);
}
