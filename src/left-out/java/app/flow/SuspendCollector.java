package app.flow;

import kotlin.coroutines.Continuation;

public interface SuspendCollector {
    /**
     * Takes a continuation last and returns Object, as SharedFlowCollector.emit shows.
     */
    public Object emit(EventsFeature event, Continuation continuation);
}
