/*
 * Builds the scoreboard state feature, which turns load commands into scoreboard states and folds
 * in live updates from the long-polling contract. Commands enter through
 * ScoreboardActionHandler.onIntent. The ScoreboardCollector bootstrapper relays each successful
 * polling result as an action into onAction. Both paths end in ScoreboardMessage values that
 * ScoreboardReducer folds into a News state. A SetLoading command starts a wait on the contract,
 * and a later SetLoaded joins that wait before handing the event's ids to the contract; each live
 * update also posts an EventStatusChanged event.
 */
package scoreboard3

import app.jalvedor.mapping.ScoreboardContract
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import pm.tech.block.sports_event_full_v5.event_info.data.SportEventInfoResponse
import pm.tech.block.sports_event_full_v5.scoreboard.data.UpdatedScoreboardResponse
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder

internal class ScoreboardFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val longPolling: ScoreboardContract,
) {
    /**
     * Default arguments are evaluated on each call, so every feature made without a context gets
     * its own SupervisorJob on the main dispatcher.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        useLongPolling: Boolean = true,
    ): ScoreboardFeature = ScoreboardFeatureWrapper(
        mainContext = mainContext,
        useLongPolling = useLongPolling
    )

    /**
     * The feature starts as Processing(Loading) and delegates state handling to the factory-made
     * feature. useLongPolling is passed on as autoStart.
     */
    private inner class ScoreboardFeatureWrapper(
        mainContext: CoroutineContext,
        useLongPolling: Boolean
    ) : ScoreboardFeature,
        Feature<ScoreboardFeature.Command, ScoreboardFeature.News, ScoreboardFeature.Event> by featureFactory.create(
            name = "ScoreboardFeature",
            initialState = ScoreboardFeature.News.Processing(ScoreboardState.Loading),
            bootstrapper = ScoreboardCollector(mainContext),
            executor = ScoreboardActionHandler(mainContext),
            reducer = ScoreboardReducer(),
            autoStart = useLongPolling
        )

    private inner class ScoreboardCollector(
        mainContext: CoroutineContext,
    ) : ScopedRelayHolder<ScoreboardAction>(mainContext) {

        override fun invoke() {
            // Collection runs in this holder's scope until the flow completes or the scope is
            // cancelled.
            scope.launch {
                longPolling
                    .state
                    .collect(ScoreboardResultCollector(this@ScoreboardCollector))
            }
        }

        private inner class ScoreboardResultCollector constructor(
            private val collector: ScoreboardCollector,
        ) : FlowCollector<Any> {

            override suspend fun emit(value: Any) {
                // Only successful results become actions; any other value from the state flow is
                // dropped without a message.
                if (value is MwResult.SuccessResult<*>) {
                    collector.send(
                        ScoreboardAction.ScoreboardUpdated(
                            value.result as UpdatedScoreboardResponse
                        )
                    )
                }
            }
        }
    }

    /**
     * Actions come only from the bootstrapper, kept apart from the public commands that reach
     * onIntent.
     */
    private sealed interface ScoreboardAction {
        data class ScoreboardUpdated(val response: UpdatedScoreboardResponse) :
            ScoreboardAction
    }

    private inner class ScoreboardActionHandler(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<ScoreboardFeature.Command, ScoreboardAction, ScoreboardFeature.News, ScoreboardMessage, ScoreboardFeature.Event>(
        mainContext = mainContext
    ) {
        /**
         * Holds the wait started by SetLoading so a later SetLoaded can join it; null when nothing
         * is pending.
         */
        private var fetchJob: Job? = null

        override fun onAction(
            action: ScoreboardAction,
            getState: () -> ScoreboardFeature.News
        ) {
            when (action) {
                is ScoreboardAction.ScoreboardUpdated -> handleScoreboardUpdated(action)
            }
        }

        override fun onIntent(
            intent: ScoreboardFeature.Command,
            getState: () -> ScoreboardFeature.News
        ) {
            when (intent) {
                ScoreboardFeature.Command.SetLoading -> loadEventInfo()
                is ScoreboardFeature.Command.SetLoaded -> handleEventInfo(intent.eventInfo)
                is ScoreboardFeature.Command.SetError -> showEventInfoFailed()
            }
        }

        private fun handleEventInfo(
            eventInfo: SportEventInfoResponse
        ) {
            scope.launch {
                // Waits for the job from SetLoading to finish before passing the ids on, so
                // setResult never runs while that await is still in flight; with no pending job,
                // the null check skips the join and it goes on at once.
                fetchJob?.join()
                fetchJob = null
                longPolling.setResult(ScoreboardContract.Args(eventInfo.id, eventInfo.sportId))
                // The Loaded state is built only after setResult returns, inside the same
                // coroutine.
                sendMessage(
                    ScoreboardMessage.EventInfoLoaded(
                        eventInfo
                    )
                )
            }
        }

        private fun loadEventInfo() {
            // The state becomes Processing(Loading) at once, before the await is launched.
            sendMessage(
                ScoreboardMessage.Loading
            )
            fetchJob = scope.launch {
                longPolling.await()
            }
        }

        private fun showEventInfoFailed() {
            sendMessage(
                ScoreboardMessage.EventInfoFailed
            )
        }

        private fun handleScoreboardUpdated(action: ScoreboardAction.ScoreboardUpdated) {
            sendMessage(ScoreboardMessage.ScoreboardUpdated(action.response))
            // The status event is posted even when the reducer drops the update because the state
            // is not Loaded.
            postNews(
                ScoreboardFeature.Event.EventStatusChanged(action.response.eventStatus)
            )
        }
    }

    private inner class ScoreboardReducer :
        Reducer<ScoreboardFeature.News, ScoreboardMessage> {

        override fun ScoreboardFeature.News.reduce(
            msg: ScoreboardMessage
        ): ScoreboardFeature.News =
            when (msg) {
                // The first three messages replace the state outright whatever it was before; only
                // ScoreboardUpdated depends on the current state.
                ScoreboardMessage.Loading -> ScoreboardFeature.News.Processing(
                    scoreboard = ScoreboardState.Loading
                )
                is ScoreboardMessage.EventInfoLoaded -> ScoreboardFeature.News.Processing(
                    scoreboard = ScoreboardState.Loaded(
                        sportId = msg.eventInfo.sportId,
                        scoreboardResponse = msg.eventInfo.scoreBoard,
                        competitors = msg.eventInfo.competitors,
                        startTime = msg.eventInfo.startsAt,
                        eventPhase = msg.eventInfo.status.asPhaseStatus(),
                        description = msg.eventInfo.description,
                    )
                )
                ScoreboardMessage.EventInfoFailed -> ScoreboardFeature.News.FailedToLoad
                is ScoreboardMessage.ScoreboardUpdated -> applyScoreboardUpdate(this, msg.response)
            }

        // Only a loaded scoreboard takes the update; any other state stays as it is.
        private fun applyScoreboardUpdate(
            state: ScoreboardFeature.News,
            response: UpdatedScoreboardResponse,
        ): ScoreboardFeature.News =
            when (state) {
                is ScoreboardFeature.News.Processing -> {
                    // For example, Processing(Loaded) holding scoreboardResponse A, given an
                    // update with scoreboard B, becomes the same Loaded with scoreboardResponse B
                    // and the phase from the update's eventStatus, while sportId, competitors,
                    // startTime and description stay as the event info set them.
                    when (state.scoreboard) {
                        is ScoreboardState.Loaded -> state.copy(
                            scoreboard = state.scoreboard.copy(
                                scoreboardResponse = response.scoreboard,
                                eventPhase = response.eventStatus.asPhaseStatus()
                            )
                        )
                        else -> state
                    }
                }
                else -> state
            }
    }

    /**
     * Messages are the reducer's only input: handler methods send them, and each one maps to
     * exactly one reducer branch.
     */
    private sealed interface ScoreboardMessage {
        data object Loading : ScoreboardMessage
        data class EventInfoLoaded(val eventInfo: SportEventInfoResponse) : ScoreboardMessage
        data object EventInfoFailed : ScoreboardMessage
        data class ScoreboardUpdated(
            val response: UpdatedScoreboardResponse,
        ) : ScoreboardMessage
    }
}
