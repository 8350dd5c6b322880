package datastore.core;

import flow.combine.Flow2;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public interface StoreHolder {
    Flow2 getData();

    /**
     * Updates go through a two-argument function, and getData exposes the results as a flow.
     */
    Object updateWith(Function2 function2, Continuation continuation);
}
