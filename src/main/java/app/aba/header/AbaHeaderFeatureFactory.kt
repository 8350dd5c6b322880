/*
 * Builds the header feature by passing an effect, an action handler and a reducer to
 * featureFactory.create. Host SetState commands become SetAbaHeaderStateAction, then
 * SetAbaHeaderStateMsg, and then a new AbaHeaderState through copy. User intents bypass the
 * reducer and are emitted straight to header2hostEmitter. The state starts with goBackAllowed
 * false and no refresh button.
 */
package app.aba.header

import app.aba.header.AbaHeaderFeature.AbaHeaderIntent
import app.aba.header.AbaHeaderFeature.AbaHeaderState
import app.aba.header.AbaHeaderFeature.AbaHeaderState.ButtonState
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.ui.state.HostEventSource
import app.ui.state.UiCommand
import app.ui.state.UiEvent
import cancellation.Cancellable
import cancellation.Consumer
import condition.action.Action
import condition.action.HeaderEventSource
import condition.action.RelayEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AbaHeaderFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val header2hostEmitter: HeaderEventSource,
    private val host2HeaderObserver: HostEventSource
) {

    /**
     * Each call builds a new feature with its own parts; the default context runs on the immediate
     * main dispatcher with a SupervisorJob, so one failing child coroutine does not cancel its
     * siblings.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob(),
        enabled: Boolean = true
    ): AbaHeaderFeature {
        val feature = AbaHeaderFeatureImpl(mainContext, enabled)
        return feature
    }

    sealed class HeaderAction {
        data class SetAbaHeaderStateAction(
            val navButton: UiEvent?,
            val actionButton: UiEvent?
        ) : HeaderAction()
    }

    inner class LoadHeaderEffect(mainContext: CoroutineContext) :
        ScopedRelayHolder<HeaderAction>(mainContext) {

        override fun invoke() {
            val coroutineScope = scope
            val headerAction = this
            coroutineScope.launch {
                // collectLatest cancels handling of an earlier command when a newer one arrives,
                // so only the latest SetState is relayed if a send is still pending; other
                // UiCommand types fall through the when and are ignored.
                host2HeaderObserver.flow().collectLatest {
                    when (it) {
                        is UiCommand.SetState -> headerAction.send(with(it) { HeaderAction.SetAbaHeaderStateAction(navButton, actionButton) })
                    }
                }
            }
        }
    }

    inner class HeaderActionHandler(mainContext: CoroutineContext) : CallbackExecutor<AbaHeaderIntent, HeaderAction, AbaHeaderState, HeaderMessage, Nothing>(
        mainContext
    ) {

        override fun onAction(action: HeaderAction, getState: () -> AbaHeaderState) {
            when (action) {
                is HeaderAction.SetAbaHeaderStateAction -> with(action) {
                    // Example: navButton Stopped with actionButton RefreshEvent(loading true)
                    // gives goBackAllowed true and LoadingState; any other nav event or null gives
                    // false, and a non-refresh or null action button gives null.
                    sendMessage(HeaderMessage.SetAbaHeaderStateMsg(
                        navButton is UiEvent.SimpleEvent.Stopped,
                        (actionButton as? UiEvent.SimpleEvent.RefreshEvent)?.let { event ->
                            when (event.loading) {
                                true -> ButtonState.LoadingState
                                else -> ButtonState.IdleState
                            }
                        }
                    ))
                }
            }
        }

        override fun onIntent(intent: AbaHeaderIntent, getState: () -> AbaHeaderState) {
            // Emission runs in a coroutine launched on scope; GoBack sends Action.Idle, Refresh
            // sends Action.Ignored, and neither intent changes the header state.
            scope.launch { when(intent) {
                AbaHeaderIntent.GoBackIntent -> header2hostEmitter.emit(RelayEvent.ActionEvent(Action.Idle))
                AbaHeaderIntent.RefreshIntent -> header2hostEmitter.emit(RelayEvent.ActionEvent(Action.Ignored))
            }}
        }

    }

    sealed class HeaderMessage {
        data class SetAbaHeaderStateMsg(
            val goBackAllowed: Boolean,
            val refreshButton: ButtonState?
        ) : HeaderMessage()
    }

    inner class HeaderReducer : Reducer<AbaHeaderState, HeaderMessage> {
        /**
         * Both fields are replaced from the message, so each message overwrites the whole state
         * instead of merging with it.
         */
        override fun AbaHeaderState.reduce(msg: HeaderMessage): AbaHeaderState {
            return when (msg) {
                is HeaderMessage.SetAbaHeaderStateMsg -> copy(
                    goBackAllowed = msg.goBackAllowed,
                    refreshButton = msg.refreshButton
                )
            }
        }
    }

    inner class AbaHeaderFeatureImpl(mainContext: CoroutineContext, enabled: Boolean) : AbaHeaderFeature {

        /**
         * The wrapped feature keeps the initial state until the host sends SetState, and the
         * enabled flag is passed through unchanged.
         */
        private val feature = featureFactory.create(
            "AbaHeaderBrandedFeatureV2",
            AbaHeaderState(false, null),
            LoadHeaderEffect(mainContext),
            HeaderActionHandler(mainContext),
            HeaderReducer(),
            enabled
        )

        /**
         * Every member delegates to the wrapped feature.
         */
        override fun accept(intent: AbaHeaderIntent) = feature.accept(intent)

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<AbaHeaderState>): Cancellable = feature.subscribe(consumer)

        override fun observe(consumer: Consumer<Nothing>): Cancellable = feature.observe(consumer)

        override val state get() = feature.state

    }

}
