/*
 * Each call to getCoroutineContext builds a new Job on the immediate main dispatcher, so
 * coroutines started through separate calls share no parent job and can be cancelled apart.
 */
package app.platform;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class DefaultScope implements CoroutineScope {
    @Override
    public final CoroutineContext getCoroutineContext() {
        return JobKt.Job(null).plus(Dispatchers.getMain().getImmediate());
    }
}
