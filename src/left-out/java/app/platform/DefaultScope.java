package app.platform;

import kotlin.coroutines.CoroutineContext;

import coroutines.CoroutineScope;
import coroutines.Dispatchers;
import coroutines.JobCreator;

public final class DefaultScope implements CoroutineScope {
    @Override
    public final CoroutineContext getCoroutineContext() {
        // Each call creates a fresh job on the main immediate dispatcher, so contexts from
        // separate calls share no cancellation.
        return JobCreator.createJob(null, 1, null).plus(Dispatchers.getMain().getImmediate());
    }
}
