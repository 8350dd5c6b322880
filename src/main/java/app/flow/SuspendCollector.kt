package app.flow

interface SuspendCollector {
    /**
     * Suspends until the event is taken, as SharedFlowCollector.emit shows.
     */
    suspend fun emit(event: EventsFeature)
}
