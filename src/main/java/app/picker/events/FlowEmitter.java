/*
 * Suspending emitter of OnItemSelectedV2 values, resumed through a Continuation.
 */
package app.picker.events;

import kotlin.coroutines.Continuation;

public interface FlowEmitter {
    Object emitValue(OnItemSelectedV2 onItemSelectedV2, Continuation continuation);
}
