/*
 * Builds the casino header feature by delegating every Feature member to an object from
 * featureFactory, assembled with a relay collector, an action processor and a reducer. Relay
 * events flow from relayObserver into the collector, which sends them as HeaderAction values to
 * ActionProcessor. ActionProcessor turns each action into a button-click effect through postNews.
 * It also turns SetHeaderState intents into a UiCommand.SetState emitted on relayEmitter. The
 * state never changes: the reducer returns it as is and no Message subtypes are declared.
 */
package casino.header

import android.os.Parcelable
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.ui.state.RelayEmitter
import app.ui.state.UiCommand
import casino.header.CasinoHeaderFeature.HeaderEffect
import casino.header.CasinoHeaderFeature.HeaderState
import condition.action.Action
import condition.action.RelayEvent
import condition.action.RelayObserver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class CasinoHeaderFactory constructor(
    private val featureFactory: FeatureFactory,
    private val relayEmitter: RelayEmitter,
    private val relayObserver: RelayObserver,
) {
    /**
     * The default context is evaluated on each call, so each feature built without an argument
     * gets its own Job; the collector and processor receive the same context and so share that
     * Job.
     */
    fun create(mainContext: CoroutineContext = Dispatchers.Main + Job()): CasinoHeaderFeature {
        return object : CasinoHeaderFeature,
            Feature<CasinoHeaderFeature.HeaderIntent, CasinoHeaderFeature.HeaderState, CasinoHeaderFeature.HeaderEffect> by featureFactory.create(
                id = "CasinoHeaderAbaFeature",
                initialState = CasinoHeaderFeature.HeaderState,
                relayCollector = RelayCollector(mainContext),
                executor = ActionProcessor(mainContext),
                reducer = HeaderReducer(),
            ) {}
    }

    /**
     * Internal actions that the collector produces and ActionProcessor consumes; they are never
     * exposed outside the feature.
     */
    sealed interface HeaderAction {
        object NavBackClick : HeaderAction
        object ActionButtonClick : HeaderAction
        data class ExecutableButtonClick(val payload: Parcelable) : HeaderAction
    }

    inner class RelayCollector(mainContext: CoroutineContext) : ScopedRelayHolder<HeaderAction>(mainContext) {
        override fun invoke() {
            scope.launch {
                // Turns header button events from the relay into actions
                relayObserver.events().collect {
                    // For example, an ActionEvent carrying Action.Idle becomes NavBackClick and
                    // Action.Ignored becomes ActionButtonClick, while an Executable keeps its
                    // payload.
                    val headerAction = when (it) {
                        is RelayEvent.ActionEvent -> when (val action = it.action) {
                            is Action.Executable -> HeaderAction.ExecutableButtonClick(action.payload)
                            is Action.Idle -> HeaderAction.NavBackClick
                            is Action.Ignored -> HeaderAction.ActionButtonClick
                        }
                    }
                    // One action is sent per collected event, in the order the relay emits them.
                    send(headerAction)
                }
            }
        }
    }

    inner class ActionProcessor(mainContext: CoroutineContext) :
        CallbackExecutor<CasinoHeaderFeature.HeaderIntent, HeaderAction, HeaderState, Message, HeaderEffect>(
            mainContext
        ) {
        /**
         * Each action maps to exactly one OnButtonClick effect, and the state is not read; the
         * Executable payload is passed through without change.
         */
        override fun onAction(action: HeaderAction, getState: () -> HeaderState) {
            when (action) {
                is HeaderAction.ActionButtonClick -> {
                    postNews(
                        HeaderEffect.OnButtonClick(HeaderEffect.OnButtonClick.ClickableButton.ActionButton)
                    )
                }

                is HeaderAction.NavBackClick -> {
                    postNews(
                        HeaderEffect.OnButtonClick(HeaderEffect.OnButtonClick.ClickableButton.NavButton)
                    )
                }

                is HeaderAction.ExecutableButtonClick -> {
                    postNews(
                        HeaderEffect.OnButtonClick(
                            HeaderEffect.OnButtonClick.ClickableButton.Executable(
                                action.payload
                            )
                        )
                    )
                }
            }
        }

        /**
         * The emit runs in a coroutine on the shared scope, so onIntent returns before the command
         * is sent; a null nav or action button stays null instead of going through
         * InputStateMapper.
         */
        override fun onIntent(intent: CasinoHeaderFeature.HeaderIntent, getState: () -> HeaderState) {
            when (intent) {
                is CasinoHeaderFeature.HeaderIntent.SetHeaderState -> {
                    scope.launch {
                        relayEmitter.emit(
                            UiCommand.SetState(
                                title = intent.title,
                                navButton = intent.navButton?.let { InputStateMapper.toState(it) },
                                actionButton = intent.actionButton?.let { InputStateMapper.toState(it) }
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * No subtypes are declared, so no Message ever reaches the reducer.
     */
    sealed interface Message

    /**
     * reduce returns the receiver unchanged, and since HeaderState is a single object, the
     * feature's state is constant.
     */
    inner class HeaderReducer : Reducer<HeaderState, Message> {
        override fun HeaderState.reduce(msg: Message): HeaderState {
            return this
        }
    }
}
