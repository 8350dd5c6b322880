/*
 * Builds header features whose state mirrors host-to-header events. Each feature is a store from
 * the injected factory, started with the given title and subtitle and a null subtitle action. The
 * bootstrapper collects the observer's event flow and forwards each event as an action. The
 * executor turns a header update into three messages, and the reducer copies each message into the
 * state. Bootstrapper and executor are given the same coroutine context.
 */
package lorrolia

import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import relay.Host2HeaderEvent
import relay.Host2HeaderEventObserver

/**
 * Creates header features whose state follows the host-to-header events.
 */
internal class LorroLiaFullFeatureFactory constructor(
    private val featureFactory: FeatureFactory,
    private val host2headerEventObserver: Host2HeaderEventObserver
) {
    /**
     * The default context is built on each call, so each feature gets its own SupervisorJob on the
     * immediate main dispatcher unless the caller passes a context.
     */
    fun createFeature(
        title: String?,
        subtitle: String?,
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()
    ): LorroLiaFeature {
        return LorroLiaFeatureImpl(title, subtitle, mainContext)
    }

    /**
     * Inner so the store parts can reach the injected observer; every Feature member is delegated
     * to the store built in the supertype expression.
     */
    private inner class LorroLiaFeatureImpl(
        title: String?,
        subtitle: String?,
        mainContext: CoroutineContext
    ) : LorroLiaFeature,
        Feature<LorroLiaFeature.Intent, LorroLiaFeature.State, Nothing> by featureFactory.create(
            name = "LorroLiaFullFeature",
            initialState = LorroLiaFeature.State(
                title = title,
                subtitle = subtitle,
                subtitleAction = null
            ),
            bootstrapper = EventCollector(mainContext),
            executor = ActionProcessor(mainContext),
            reducer = StateReducer()
        )

    sealed interface Action {
        data class OnHost2HeaderEvent(val event: Host2HeaderEvent) : Action
    }

    sealed interface Message {
        data class UpdateTitleText(val text: String?) : Message
        data class UpdateSubtitleText(val text: String?) : Message
        data class UpdateSubtitleAction(val action: app.component.param.Action?) : Message
    }

    inner class StateReducer :
        Reducer<LorroLiaFeature.State, Message> {
        override fun LorroLiaFeature.State.reduce(
            msg: Message
        ): LorroLiaFeature.State = when (msg) {
            is Message.UpdateTitleText -> copy(title = msg.text)
            is Message.UpdateSubtitleText -> copy(subtitle = msg.text)
            is Message.UpdateSubtitleAction -> copy(subtitleAction = msg.action)
        }
    }

    inner class EventCollector(
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<Action>(mainContext) {
        override fun invoke() {
            // Collection runs in the holder's scope for as long as that scope lives, and every
            // event becomes one action with no filtering.
            scope.launch {
                host2headerEventObserver.events.collect { event ->
                    sendAction(Action.OnHost2HeaderEvent(event = event))
                }
            }
        }
    }

    inner class ActionProcessor(
        mainContext: CoroutineContext
    ) : CallbackExecutor<LorroLiaFeature.Intent, Action, LorroLiaFeature.State, Message, Nothing>(mainContext) {
        override fun onAction(action: Action, getState: () -> LorroLiaFeature.State) {
            when (action) {
                is Action.OnHost2HeaderEvent -> {
                    handleEvent(action.event)
                }
            }
        }

        private fun handleEvent(event: Host2HeaderEvent) {
            when (event) {
                is Host2HeaderEvent.HeaderUpdate -> {
                    // A header update replaces all three fields, so a null title, subtitle or
                    // action in the event clears the earlier value rather than keeping it.
                    sendMessage(Message.UpdateTitleText(text = event.title))
                    sendMessage(Message.UpdateSubtitleText(text = event.subtitle))
                    sendMessage(Message.UpdateSubtitleAction(action = event.subtitleAction))
                }
            }
        }
    }
}
