package app.effects;

import kotlin.coroutines.Continuation;

/**
 * Two continuation-taking resolutions, each returning an Object to the caller.
 */
public interface Resolver {
    Object resolveFirst(Continuation continuation);

    Object resolveSecond(Continuation continuation);
}
