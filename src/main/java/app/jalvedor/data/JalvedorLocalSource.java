/*
 * Suspending storage contract for JalvedorOutcomeStorageDto records. Each Continuation-taking
 * method is a Kotlin suspend function, while getFlow returns a Flow directly.
 */
package app.jalvedor.data;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

public interface JalvedorLocalSource {

    Object clear(Continuation c);

    Object getAll(Continuation c);

    Object getById(String str, Continuation c);

    Flow getFlow();

    Object getState(Continuation c);

    Object save(JalvedorOutcomeStorageDto jalvedorOutcomeStorageDto, Continuation c);
}
