/*
 * Runs the slider's data as a state machine in three parts. A bootstrapper turns auth-status
 * changes and loader emissions into internal actions. A processor turns those actions, and Refresh
 * intents, into messages. A reducer maps each message to a state. fetchQabs only reports failures,
 * so group data enters the feature only through the loader's observe flow as Loaded actions. All
 * three parts share the coroutine context given to createFeature.
 */
package quavavio

import account.session.AuthSessionStore
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.block.qab_slider_v3.network.QabGroupResponse
import pm.tech.network.MwResult
import qabs.QabsLoader
import quavavio.QuavaVioContract.QuavaVioState as QabState

class QuavaVioFeatureProvider(
    private val featureFactory: FeatureFactory,
    private val authManager: AuthSessionStore,
    private val qabsLoader: QabsLoader,
) {

    /**
     * The default context gives each feature its own Job on the main dispatcher, and keepAlive is
     * passed on as autoStart.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + Job(),
        keepAlive: Boolean = true
    ): QuavaVioContract {
        return QuavaVioFeatureHandle(mainContext, keepAlive)
    }

    /**
     * Delegates all Feature behaviour to the object featureFactory creates, wiring in the reducer,
     * processor and bootstrapper below with Loading as the starting state.
     */
    inner class QuavaVioFeatureHandle(
        mainContext: CoroutineContext,
        keepAlive: Boolean,
    ) : QuavaVioContract,
        Feature<QuavaVioContract.QuavaVioAction, QuavaVioContract.QuavaVioState, Nothing> by featureFactory.create(
            name = "QabSliderV2Feature",
            initialState = QabState.Loading,
            reducer = QuavaVioReducer(),
            executor = QuavaVioProcessor(mainContext),
            bootstrapper = ReloadObserver(mainContext),
            autoStart = keepAlive,
        )

    // region Reload
    inner class ReloadObserver(
        mainContext: CoroutineContext,
    ) : ScopedRelayHolder<Action>(mainContext) {

        override fun invoke() {
            scope.launch {
                // Each auth status emission, whatever its value, triggers a Reload.
                authManager.authStatus.collect {
                    send(Action.Reload)
                }
            }
            scope.launch {
                qabsLoader.observe().collect {
                    // Each loader emission is forwarded as a Loaded action, and the list's element
                    // type is not checked at this point.
                    @Suppress("UNCHECKED_CAST") send(Action.Loaded(it as List<QabGroupResponse>))
                }
            }
        }
    }
    // endregion

    inner class QuavaVioProcessor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<QuavaVioContract.QuavaVioAction, Action, QabState, Message, Nothing>(
        mainContext,
    ) {

        override fun onAction(
            action: Action,
            getState: () -> QabState,
        ) {
            when (action) {
                Action.Reload -> fetchQabs(getState)
                is Action.Loaded -> {
                    // Groups with no items are dropped, and an unmatched type string falls back to
                    // Rounded. For example, a group typed "X" with two items and a group with no
                    // items yield a single Rounded group.
                    val groups = action.qabGroups
                        .filter { it.items.isNotEmpty() } // drop groups without items
                        .map { group ->
                            QabState.Loaded.Group(
                                id = group.id,
                                analyticsTitle = group.title,
                                type = QabType.entries.find { it.name == group.type }
                                    ?: QabType.Rounded,
                                qabs = group.items.map { item ->
                                    QabState.Loaded.Qab(
                                        id = item.id,
                                        analyticsTitle = item.analyticsTitle,
                                        title = item.title,
                                        icon = item.icon,
                                        link = item.link.url,
                                    )
                                }
                            )
                        }
                    // If the response list was empty, or every group in it had no items, the state
                    // becomes Error rather than an empty Loaded.
                    if (groups.isEmpty()) {
                        sendMessage(Message.Error)
                    } else {
                        sendMessage(Message.Loaded(groups))
                    }
                }
            }
        }

        override fun onIntent(
            intent: QuavaVioContract.QuavaVioAction,
            getState: () -> QabState,
        ) {
            when (intent) {
                is QuavaVioContract.QuavaVioAction.Refresh ->
                    if (getState() is QabState.Error || intent.force) {
                        fetchQabs(getState)
                    }
            }
        }

        private fun fetchQabs(getState: () -> QabState) {
            // Loading is posted before the request starts, so the state switches to Loading at
            // once.
            sendMessage(Message.Loading)
            scope.launch {
                val result = qabsLoader.fetch()
                if (result is MwResult.ErrorResult) {
                    // An error is reported only if the state is still Loading, so a Loaded state
                    // that arrived meanwhile through the observe flow is not replaced.
                    getState().ifLoading {
                        sendMessage(Message.Error)
                    }
                }
            }
        }
    }

    inner class QuavaVioReducer : Reducer<QabState, Message> {

        /**
         * The current state is ignored, and each message maps straight to exactly one state.
         */
        override fun QabState.reduce(
            msg: Message
        ): QabState = when (msg) {
            is Message.Loaded -> QabState.Loaded(msg.qabs)
            Message.Error -> QabState.Error
            Message.Loading -> QabState.Loading
        }
    }

    //region Actions
    sealed interface Action {
        data object Reload : Action
        data class Loaded(val qabGroups: List<QabGroupResponse>) : Action
    }
    // endregion

    // region Message
    sealed class Message {
        data object Loading : Message()
        data object Error : Message()
        data class Loaded(val qabs: List<QabState.Loaded.Group>) : Message()
    }
    // endregion
}
