/*
 * Runs a header state machine. Its title, navigation button and action button are pushed by the
 * host, and its button clicks are sent back to the host. The HostStateCollector bootstrapper
 * collects the host-to-header flow and turns each SetState command into an AbaHeaderAction. The
 * handler forwards that action as an AbaHeaderMsg, and the reducer maps its UiEvents to button
 * items in a copied state. Clicks arrive as OnButtonClick intents, which are matched by id against
 * the current buttons and emitted as RelayEvent.ActionEvent through the header-to-host emitter.
 */
package sellano

import app.feature.state.Feature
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class AbaHeaderFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val header2hostEmitter: HeaderEventSource,
    private val host2HeaderObserver: HostEventSource,
) {
    /**
     * Maps a host UiEvent to the button item kept in state; an ExecutableEvent keeps its title and
     * payload, and a RefreshEvent keeps its loading flag.
     */
    private fun UiEvent.toButton() = when (this) {
        is UiEvent.ExecutableEvent -> HeaderFeature.State.ButtonItem.Executable(
            title = this.title,
            payload = this.payload,
        )

        UiEvent.SimpleEvent.Idle -> IdleButton
        UiEvent.SimpleEvent.Stopped -> StoppedButton
        is UiEvent.SimpleEvent.RefreshEvent -> RefreshButton(this.loading)
    }

    sealed class AbaHeaderAction {
        data class SetAbaHeaderStateAction(
            val title: String,
            val navButton: UiEvent?,
            val actionButton: UiEvent?,
        ) : AbaHeaderAction()
    }

    sealed class AbaHeaderMsg {
        data class SetAbaHeaderStateMsg(
            val title: String,
            val navButton: UiEvent?,
            val actionButton: UiEvent?,
        ) : AbaHeaderMsg()
    }

    inner class HostStateCollector(mainContext: CoroutineContext) : ScopedRelayHolder<AbaHeaderAction>(mainContext) {

        override fun invoke() {
            scope.launch {
                // collectLatest cancels handling of a command still in progress when a newer one
                // arrives, so only the latest host state is pushed on.
                host2HeaderObserver.flow().collectLatest { event ->
                    when (event) {
                        is UiCommand.SetState -> {
                            send(
                                AbaHeaderAction.SetAbaHeaderStateAction(
                                    title = event.title,
                                    navButton = event.navButton,
                                    actionButton = event.actionButton,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    inner class AbaHeaderActionHandler(mainContext: CoroutineContext) : CallbackExecutor<HeaderFeature.HeaderAction, AbaHeaderAction, HeaderFeature.State, AbaHeaderMsg, Nothing>(mainContext) {

        override fun onAction(
            action: AbaHeaderAction,
            getState: () -> HeaderFeature.State
        ) {
            when (action) {
                is AbaHeaderAction.SetAbaHeaderStateAction -> {
                    // State changes go through a message so that the reducer stays the only place
                    // that builds a new state.
                    sendMessage(
                        AbaHeaderMsg.SetAbaHeaderStateMsg(
                            title = action.title,
                            navButton = action.navButton,
                            actionButton = action.actionButton,
                        )
                    )
                }
            }
        }

        override fun onIntent(
            intent: HeaderFeature.HeaderAction,
            getState: () -> HeaderFeature.State
        ) {
            when (intent) {
                is HeaderFeature.HeaderAction.OnButtonClick -> {
                    // getState is read inside the launched coroutine, so the lookup sees the state
                    // at the time the coroutine runs.
                    scope.launch {
                        val state = getState()
                        // A button matches only if its id equals the clicked id; a click whose id
                        // fits neither button emits nothing.
                        val actionButton = state.actionButton?.takeIf { it.id == intent.buttonId }
                        val navButton = state.navButton?.takeIf { it.id == intent.buttonId }
                        // The navigation button wins when both carry the clicked id; idle buttons emit nothing.
                        val action = when (val button = navButton ?: actionButton) {
                            is HeaderFeature.State.ButtonItem.Executable -> Action.Executable(
                                payload = button.payload,
                            )

                            is IdleButton -> null
                            is StoppedButton -> Action.Idle
                            is RefreshButton -> Action.Ignored
                            null -> null
                        }
                        action?.let {
                            header2hostEmitter.emit(RelayEvent.ActionEvent(it))
                        }
                    }
                }
            }
        }
    }

    inner class AbaHeaderReducer : Reducer<HeaderFeature.State, AbaHeaderMsg> {
        override fun HeaderFeature.State.reduce(
            msg: AbaHeaderMsg
        ): HeaderFeature.State {
            return when (msg) {

                is AbaHeaderMsg.SetAbaHeaderStateMsg -> {
                    // A null navButton or actionButton in the message clears that button, so each
                    // SetState replaces all three fields rather than merging them.
                    copy(
                        title = msg.title,
                        navButton = msg.navButton?.toButton(),
                        actionButton = msg.actionButton?.toButton(),
                    )
                }
            }
        }
    }

    inner class AbaHeaderFeatureImpl(
        title: String,
        mainContext: CoroutineContext,
    ) : HeaderFeature, Feature<HeaderFeature.HeaderAction, HeaderFeature.State, Nothing> {
        /**
         * The state starts with the given title and no buttons, so clicks do nothing until the
         * first SetState from the host.
         */
        private val feature = featureFactory.create(
            name = "AbaHeaderFeature",
            initialState = HeaderFeature.State(title, null, null),
            bootstrapper = HostStateCollector(mainContext),
            executor = AbaHeaderActionHandler(mainContext),
            reducer = AbaHeaderReducer(),
        )

        override fun accept(intent: HeaderFeature.HeaderAction) = feature.accept(intent = intent)

        /**
         * dispose and cancel both cancel the same underlying feature.
         */
        fun dispose() = feature.cancel()

        override fun start() = feature.start()

        override fun cancel() = feature.cancel()

        override fun subscribe(consumer: Consumer<HeaderFeature.State>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<Nothing>): Cancellable {
            return feature.observe(consumer)
        }

        override val state: HeaderFeature.State
            get() = feature.state
    }

    fun createFeature(
        title: String = "",
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob(),
    ): HeaderFeature = AbaHeaderFeatureImpl(title, mainContext)
}
