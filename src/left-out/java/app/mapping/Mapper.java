package app.mapping;

import kotlin.coroutines.Continuation;

/**
 * Single method, so any lambda taking Continuation fits.
 */
public interface Mapper {
    Object map(Continuation object);
}
