/*
 * Suspending trigger for a refresh, using the continuation calling convention.
 */
package app.refresh;

import kotlin.coroutines.Continuation;

public interface RefreshSource {

    Object refresh(Continuation continuation);
}
