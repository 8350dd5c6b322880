/*
 * Side that sends payloads and reads the resulting output flow.
 */
package flow;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface EventSink {

    Object send(ConfirmPayload confirmPayload, Continuation continuation);

    Flow getOutput();
}
