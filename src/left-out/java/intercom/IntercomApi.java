package intercom;

import kotlin.coroutines.Continuation;

import flow.combine.Flow2;

public interface IntercomApi {

    /**
     * Coroutine style: the result may be the suspended marker instead of the hash.
     */
    Object getHash(Continuation continuation);

    Flow2 getFlow();
}
