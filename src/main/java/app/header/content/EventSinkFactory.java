/*
 * Registers a consumer and returns a Cancellable for that subscription.
 */
package app.header.content;

import cancellation.Cancellable;
import cancellation.Consumer;

public interface EventSinkFactory<T> {
    Cancellable subscribe(Consumer<T> consumer);
}
