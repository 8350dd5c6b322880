/*
 * Registers a Kotlin function as a consumer and returns a Cancellable for that subscription.
 */
package cancellation;

import kotlin.jvm.functions.Function1;

public interface Subscribable {
    Cancellable subscribe(Function1 consumer);
}
