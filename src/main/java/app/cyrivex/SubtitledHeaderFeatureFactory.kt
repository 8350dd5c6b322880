/*
 * Builds the SearchScreen feature that holds a header's title and subtitle and updates them from
 * header relay events. SubtitledHeaderFeature wraps a Feature made by FeatureFactory and forwards
 * every SearchScreen call to it. Once invoked, EventCollector collects CyriVexEventObserver's
 * events and sends each one as an OnRelayEvent action. ActionProcessor turns that action into
 * title and subtitle messages, and StateReducer applies each message to the state. The inner
 * classes read the outer factory's featureFactory and cyriVexEventObserver.
 */
package app.cyrivex

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.cyrivex.SearchScreen.TitleSubtitleState
import cancellation.Cancellable
import cancellation.Consumer
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import headerrelay.CyriVexEvent
import headerrelay.CyriVexEventObserver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SubtitledHeaderFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val cyriVexEventObserver: CyriVexEventObserver,
) {
    fun createFeature(
        title: String?,
        subtitle: String?,
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob(),
    ): SearchScreen{
        return SubtitledHeaderFeature(
            title = title,
            subtitle = subtitle,
            mainContext = mainContext,
        )
    }

    inner class SubtitledHeaderFeature(
        title: String?,
        subtitle: String?,
        mainContext: CoroutineContext,
    ) : SearchScreen {

        /**
         * The news type is Nothing, so this feature emits no one-off events, and observe consumers
         * can never receive a value.
         */
        private val feature: Feature<SearchScreen.Marker, TitleSubtitleState, Nothing> =
            featureFactory.create(
                name = "SubtitledHeaderFeature",
                initialState = TitleSubtitleState(title, subtitle),
                bootstrapper = EventCollector(mainContext),
                executor = ActionProcessor(mainContext),
                reducer = StateReducer(),
            )

        override val state: TitleSubtitleState get() = feature.state

        override fun accept(intent: SearchScreen.Marker) {
            feature.accept(intent)
        }

        override fun subscribe(consumer: Consumer<TitleSubtitleState>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<Nothing>): Cancellable {
            return feature.observe(consumer)
        }

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }
    }

    sealed interface FeatureMessage {
        data class UpdateTitle(val title: String?) : FeatureMessage
        data class UpdateSubtitle(val subtitle: String?) : FeatureMessage
    }

    sealed interface FeatureAction {
        data class OnRelayEvent(val event: CyriVexEvent) : FeatureAction
    }

    inner class ActionProcessor(mainContext: CoroutineContext) : CallbackExecutor<SearchScreen.Marker, FeatureAction, TitleSubtitleState, FeatureMessage, Nothing>(mainContext) {
        override fun onAction(action: FeatureAction, getState: () -> TitleSubtitleState) {
            when (action) {
                is FeatureAction.OnRelayEvent -> processEvent(action.event, getState)
            }
        }

        private fun processEvent(event: CyriVexEvent, getState: () -> TitleSubtitleState) {
            when (event) {
                is CyriVexEvent.Initial -> {
                    // State is read once before sending; each check concerns a different field, so
                    // the first message cannot change the second check.
                    val currentState = getState()
                    if (currentState.title == null) {
                        sendMessage(FeatureMessage.UpdateTitle(event.title))
                    }
                    if (currentState.subtitle == null) {
                        sendMessage(FeatureMessage.UpdateSubtitle(event.subtitle))
                    }
                }

                is CyriVexEvent.Updated -> {
                    // Updated overwrites both fields unconditionally, even with null: Updated("B",
                    // null) on ("A", "C") gives ("B", null).
                    sendMessage(FeatureMessage.UpdateTitle(event.title))
                    sendMessage(FeatureMessage.UpdateSubtitle(event.subtitle))
                }
            }
        }
    }

    inner class StateReducer : Reducer<TitleSubtitleState, FeatureMessage> {
        /**
         * Each message replaces exactly one field and keeps the other through copy.
         */
        override fun TitleSubtitleState.reduce(msg: FeatureMessage): TitleSubtitleState {
            return when (msg) {
                is FeatureMessage.UpdateTitle -> copy(title = msg.title)
                is FeatureMessage.UpdateSubtitle -> copy(subtitle = msg.subtitle)
            }
        }
    }

    inner class EventCollector(mainContext: CoroutineContext) :
        ScopedRelayHolder<FeatureAction>(mainContext) {
        override fun invoke() {
            // Collection runs in the holder's scope until that scope is cancelled, and each
            // collected event becomes exactly one action.
            scope.launch {
                cyriVexEventObserver.observe().collect { event ->
                    send(FeatureAction.OnRelayEvent(event))
                }
            }
        }
    }

}
