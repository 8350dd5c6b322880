package flow;

import kotlin.coroutines.Continuation;

import flow.combine.Flow2;

public interface EventSource {

    Flow2 getInput();

    /**
     * Coroutine style: the result may be the suspended marker rather than a value.
     */
    Object receive(ConfirmPayload confirmPayload, Continuation continuation);
}
