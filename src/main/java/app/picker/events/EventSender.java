/*
 * Suspending sender of ShowPickerV2 events, resumed through a Continuation.
 */
package app.picker.events;

import kotlin.coroutines.Continuation;

public interface EventSender {
    Object sendEvent(ShowPickerV2 showPickerV2, Continuation continuation);
}
