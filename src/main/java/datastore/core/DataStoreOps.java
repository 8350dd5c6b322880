/*
 * getFlow is the only non-suspending member; the others take a Continuation, transformData with a
 * one-argument function and updateData with a two-argument one.
 */
package datastore.core;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public interface DataStoreOps {
    Object getData(Continuation continuation);

    Object getDataOnce(Continuation continuation);

    Flow getFlow();

    Object transformData(Function1 function1, Continuation continuation);

    Object updateData(Function2 function2, Continuation continuation);
}
