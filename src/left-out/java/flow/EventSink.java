package flow;

import kotlin.coroutines.Continuation;

import flow.combine.Flow2;

public interface EventSink {

    /**
     * Coroutine style: the result may be the suspended marker rather than a value.
     */
    Object send(ConfirmPayload confirmPayload, Continuation continuation);

    Flow2 getOutput();
}
