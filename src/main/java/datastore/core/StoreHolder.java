/*
 * Exposes data as a Flow, plus a suspending updateWith that takes a two-argument function.
 */
package datastore.core;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public interface StoreHolder {
    Flow getData();

    Object updateWith(Function2 function2, Continuation continuation);
}
