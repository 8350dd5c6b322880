/*
 * Builds a BlockFeature that tracks which block ids the host reports as visible and triggers a
 * refresh when the action button is clicked. VisibilityObserver, the bootstrapper, turns each host
 * EffectEvent into a SetBlockVisibility action. ActionReducer turns that action into a message
 * holding the updated id set, and StateReducer folds the message into the ViewState. Button
 * intents bypass the reducer and only emit a refresh event. The bootstrapper and executor are
 * built from the same mainContext, and the wrapper forwards every BlockFeature call to the created
 * feature.
 */
package app.block.presenter

import app.block.presenter.BlockFeature.Action
import app.block.presenter.BlockFeature.ViewState
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.navigation2.RefreshKicker
import cancellation.Consumer
import hosteffect.EffectEvent
import hosteffect.HostEffectObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class SideEffectFeatures(
    private val featureFactory: FeatureFactory,
    private val refreshKicker: RefreshKicker,
    private val host2SideEffectObserver: HostEffectObserver,
) {

    /**
     * Each call without an argument gets its own new Job on the immediate main dispatcher.
     */
    fun createFeature(mainContext: CoroutineContext = Dispatchers.Main.immediate + Job()): BlockFeature =
        SideEffectFeatureWrapper(mainContext)

    private sealed class SideEffectMessage {
        data class SetVisibleBlockIdsMsg(val visibleBlockIds: Set<String>) : SideEffectMessage()
    }

    private sealed class SideEffectAction {
        data class SetBlockVisibility(val blockId: String, val isVisible: Boolean) : SideEffectAction()
    }

    private inner class SideEffectFeatureWrapper(
        mainContext: CoroutineContext
    ) : BlockFeature {
        private val feature = featureFactory.create(
            name = "SideEffectFeature",
            initialState = ViewState.Idle,
            bootstrapper = VisibilityObserver(mainContext),
            executor = ActionReducer(mainContext),
            reducer = StateReducer(),
        )

        override val state: ViewState
            get() = feature.state

        override fun accept(intent: Action) {
            feature.accept(intent)
        }

        override fun start() = feature.start()

        override fun cancel() = feature.cancel()

        override fun subscribe(consumer: Consumer<BlockFeature.ViewState>) = feature.subscribe(consumer)

        /**
         * The label type is Nothing, so a consumer passed here can never receive a value.
         */
        override fun observe(consumer: Consumer<Nothing>) = feature.observe(consumer)
    }

    private inner class VisibilityObserver(
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<SideEffectAction>(mainContext) {

        override operator fun invoke() {
            // Visible maps to true and Hidden maps to false; each event is dispatched as it is
            // collected, in arrival order.
            scope.launch {
                host2SideEffectObserver
                    .observe()
                    .collect { pushEvent ->
                        when (pushEvent) {
                            is EffectEvent.Visible -> dispatch(SideEffectAction.SetBlockVisibility(pushEvent.blockId, true))
                            is EffectEvent.Hidden -> dispatch(SideEffectAction.SetBlockVisibility(pushEvent.blockId, false))
                        }
                    }
            }
        }
    }

    private inner class ActionReducer(
        mainContext: CoroutineContext
    ) : CallbackExecutor<Action, SideEffectAction, ViewState, SideEffectMessage, Nothing>(mainContext) {

        override fun onAction(action: SideEffectAction, getState: () -> ViewState) {
            reduceAction(action, getState)
        }

        override fun onIntent(intent: Action, getState: () -> ViewState) {
            handleIntent(intent, getState)
        }

        private fun reduceAction(
            action: SideEffectAction,
            getState: () -> ViewState,
        ) {
            when (action) {
                is SideEffectAction.SetBlockVisibility -> {
                    // The new set is derived from the current state. For example, with {"a"},
                    // Visible "b" gives {"a","b"}, and Hidden "a" then gives {"b"}. Showing an id
                    // twice keeps one copy, and hiding an absent id leaves the set unchanged.
                    sendMessage(SideEffectMessage.SetVisibleBlockIdsMsg(getState().appearedBlockIds.let {
                        when {
                            action.isVisible -> it + action.blockId
                            else -> it - action.blockId
                        }
                    }))
                }
            }
        }

        private fun handleIntent(intent: Action, getState: () -> ViewState) {
            when (intent) {
                is BlockFeature.Action.ActionButtonClicked -> {
                    // The emit is launched in the executor scope, so onIntent returns without
                    // waiting for the refresh event to be delivered.
                    scope.launch {
                        refreshKicker.emitEvent(RefreshKicker.RefreshEvent.Refresh)
                    }
                }
            }
        }
    }

    private class StateReducer : Reducer<ViewState, SideEffectMessage> {
        override fun ViewState.reduce(
            msg: SideEffectMessage,
        ): ViewState {
            return when (msg) {
                is SideEffectMessage.SetVisibleBlockIdsMsg -> when (this) {
                    // The first message moves Idle to Processing with the given set. Later
                    // messages only replace the set through withAppearedBlockIds.
                    ViewState.Idle -> ViewState.Processing(msg.visibleBlockIds)
                    is ViewState.Processing -> {
                        withAppearedBlockIds(msg.visibleBlockIds)
                    }
                }
            }
        }
    }
}
