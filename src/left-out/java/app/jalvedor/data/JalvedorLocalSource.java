package app.jalvedor.data;

import flow.combine.Flow2;

import kotlin.coroutines.Continuation;

/**
 * Every call takes a Continuation last and returns Object.
 */
public interface JalvedorLocalSource {

    Object clear(Continuation c);

    Object getAll(Continuation c);

    Object getById(String str, Continuation c);

    Flow2 getFlow();

    Object getState(Continuation c);

    Object save(JalvedorOutcomeStorageDto jalvedorOutcomeStorageDto, Continuation c);
}
