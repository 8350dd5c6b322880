/*
 * Connects three features for the length of a lifecycle. Filter events become filter actions for
 * the events feature, while filter events and events messages both become live update commands.
 * Each mapper is a Flow whose collect wraps the downstream collector in an emitter that translates
 * every upstream value and emits it only when the translation is non-null. The bindings are
 * started inside the lifecycle's createDestroy scope, and separate observers send Resume on resume
 * and Pause on pause.
 */
package liveevents

import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.Lifecycle.LifecycleObserver
import app.selvara.LifecycleScope
import app.selvara.createDestroy
import cashout.feature.PlayerState
import cashout.feature.PlayerState.Command
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.feature.state.toFlow
import app.renvotec.EventsFeature
import app.renvotec.EventsFeature.FiltersAction as Action
import app.filter.FilterContract
import app.filter.FilterContract.Event

/**
 * Coordinate feed live updates based on filtering actions and events loading
 */
internal class LiveEventsCoordinator(
    private val liveUpdateFeature: PlayerState,
    private val filtersFeature: FilterContract,
    private val eventsFeature: EventsFeature,
) : LifecycleBinder {

    private fun LifecycleScope.bindFilters() {
        FiltersFlowMapper(filtersFeature.toFlow()).collectIn(eventsFeature)
    }

    private class FiltersFlowMapper(
        private val upstream: Flow<Event>,
    ) : Flow<Action> {
        override suspend fun collect(collector: FlowCollector<Action>) {
            upstream.collect(FiltersEmitter(collector))
        }

        private class FiltersEmitter(
            private val collector: FlowCollector<Action>,
        ) : FlowCollector<Event> {
            override suspend fun emit(value: Event) {
                when (value) {
                    // Every event maps to an action, so no filter event is dropped here.
                    Event.OnFiltersError -> Action.FailedToLoadFilters
                    Event.OnFiltersLoading -> Action.FiltersLoading
                    is Event.OnFilterSelected -> Action.ShowEvents(value.segmentId, value.sportId)
                }?.also { action ->
                    collector.emit(action)
                }
            }
        }
    }

    private fun LifecycleScope.bindLiveUpdates() {
        // Both mappers feed the same live update feature, so commands from filters and from events
        // loading interleave in arrival order.
        LiveUpdateFlowMapper(filtersFeature.toFlow()).collectIn(liveUpdateFeature)
        EventsFlowMapper(eventsFeature.toFlow()).collectIn(liveUpdateFeature)
    }

    private class EventsFlowMapper(
        private val upstream: Flow<EventsFeature.EventsMessage>,
    ) : Flow<Command> {
        override suspend fun collect(collector: FlowCollector<Command>) {
            upstream.collect(EventsEmitter(collector))
        }

        private class EventsEmitter(
            private val collector: FlowCollector<Command>,
        ) : FlowCollector<EventsFeature.EventsMessage> {
            override suspend fun emit(value: EventsFeature.EventsMessage) {
                when (value) {
                    // A reload thus sends Reset on loading and Start once loaded, which restarts
                    // live updates.
                    EventsFeature.EventsMessage.OnEventsLoaded -> Command.Start.INSTANCE
                    EventsFeature.EventsMessage.OnEventsLoading -> Command.Reset.INSTANCE
                }?.also { command ->
                    collector.emit(command)
                }
            }
        }
    }

    private class LiveUpdateFlowMapper(
        private val upstream: Flow<Event>,
    ) : Flow<Command> {
        override suspend fun collect(collector: FlowCollector<Command>) {
            upstream.collect(LiveUpdateEmitter(collector))
        }

        private class LiveUpdateEmitter(
            private val collector: FlowCollector<Command>,
        ) : FlowCollector<Event> {
            override suspend fun emit(value: Event) {
                when (value) {
                    // A filter error sends nothing and leaves live updates as they are.
                    Event.OnFiltersError -> null
                    Event.OnFiltersLoading, is Event.OnFilterSelected -> Command.Reset.INSTANCE
                }?.also { command ->
                    collector.emit(command)
                }
            }
        }
    }

    override fun attach(lifecycle: Lifecycle) {
        // Runs the LifecycleBinder's own attach before adding the bindings and observers.
        super.attach(lifecycle)
        lifecycle.createDestroy {
            bindFilters()
            bindLiveUpdates()
        }
        lifecycle.addObserver(LifecycleCallbacks(true, lifecycle))
        // Pause is sent on every pause, pairing with the Resume sent by LifecycleCallbacks.
        lifecycle.addObserver(object : LifecycleObserver {
            override fun onPause() {
                liveUpdateFeature.accept(Command.Pause.INSTANCE)
            }
        })
    }

    /**
     * Inner so that onResume can reach liveUpdateFeature.
     */
    private inner class LifecycleCallbacks(
        private val isFirst: Boolean,
        private val lifecycle: Lifecycle,
    ) : LifecycleObserver {
        override fun onResume() {
            liveUpdateFeature.accept(Command.Resume.INSTANCE)
            // The observer removes itself after its first resume only when isFirst is false;
            // attach passes true, so this observer stays registered and sends Resume on every
            // resume.
            if (isFirst. not()) {
                lifecycle.removeObserver(this)
            }
        }
    }
}
