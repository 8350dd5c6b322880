/*
 * Side that reads the input flow and posts payloads through receive.
 */
package flow;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface EventSource {

    Flow getInput();

    Object receive(ConfirmPayload confirmPayload, Continuation continuation);
}
