package app.flow;

public interface SuspendCollector {
    /**
     * Takes a continuation last and returns Object, as SharedFlowCollector.emit shows.
     */
    public Object emit(EventsFeature event, Z8.b_2 continuation);
}
