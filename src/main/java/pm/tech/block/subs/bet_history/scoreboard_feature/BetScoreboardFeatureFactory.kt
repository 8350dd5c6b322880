/*
 * Builds a scoreboard feature on top of a ScoreboardsSource. A bootstrapper collects the source's
 * result flow and turns each result into an action. The executor maps those actions and caller
 * intents to reducer messages, source calls and effects. The reducer keeps a map of scoreboards
 * keyed by the source's map keys. Successful results are merged into state and post the next
 * update interval as an effect, while errors are dropped; refresh, stop and parameter-change
 * intents drive the source directly, and a parameter change clears state first.
 */
package pm.tech.block.subs.bet_history.scoreboard_feature

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import cancellation.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.block.subs.bet_history.base.BetScoreboard
import pm.tech.network.NetworkError
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

class BetScoreboardFeatureFactory(
    private val observer: ScoreboardsSource,
    private val featureFactory: FeatureFactory
) {


    /**
     * The default context gets a new Job on each call, so every feature made with it has its own
     * parent job, shared by its bootstrapper and executor.
     */
    fun createFeature(mainContext: CoroutineContext = Dispatchers.Default + Job()): ScoreBoardContract {

        return FeatureWrapper(mainContext)
    }

    companion object {
        /** A live scores feature of [factory]. */
        fun wrap(factory: BetScoreboardFeatureFactory): ScoreBoardContract = factory.createFeature()
    }

    internal sealed class Message {
        object Empty: Message()

        data class ScoreBoardsUpdateSuccess(val items: Map<String, BetScoreBoardResponseItem>): Message()
    }

    internal sealed class Action{

        data class OnScoreboardsUpdateSuccess(val updates: Map<String, BetScoreBoardResponseItem>, val nextUpdateInterval: Duration): Action()
        data class OnScoreboardsUpdateError(val error: NetworkError<Unit>): Action()

    }

    // Forwards every result emitted by the source to the executor as an action.
    internal inner class UpdatesCollectorEffect(mainContext: CoroutineContext) : ScopedRelayHolder<Action>(mainContext) {

        /**
         * Launches collection and returns at once; each source result is relayed in the order the
         * flow emits it.
         */
        override operator fun invoke() {

            scope.launch {
                observer.states.collect { data->
                    val action =  when (data) {
                        is ScoreboardsSource.ScoreboardsResult.Success -> Action.OnScoreboardsUpdateSuccess(data.result, data.nextUpdateInterval)
                        is ScoreboardsSource.ScoreboardsResult.Error -> Action.OnScoreboardsUpdateError(data.error)
                    }
                    send(action)
                }
            }
        }

    }

    internal inner class ActionExecutor(mainContext: CoroutineContext): CallbackExecutor<ScoreBoardContract.ScoreBoardEvent, Action, ScoreBoardContract.ScoreBoardState, Message, ScoreBoardContract.ScoreBoardEffect>(mainContext){

        override fun onAction(action: Action, getState: () -> ScoreBoardContract.ScoreBoardState) {

            // A success sends the merge message and then posts the next update interval as an
            // effect; an error leaves state and effects untouched.
            when (action) {
                is Action.OnScoreboardsUpdateSuccess -> {
                    sendMessage(Message.ScoreBoardsUpdateSuccess(action.updates))
                    postNews(ScoreBoardContract.ScoreBoardEffect.OnScoreboardsUpdated(action.nextUpdateInterval))
                }
                is Action.OnScoreboardsUpdateError -> Unit
            }
        }

        override fun onIntent(
            intent: ScoreBoardContract.ScoreBoardEvent,
            getState: () -> ScoreBoardContract.ScoreBoardState
        ) {

            when (intent) {
                // Refresh and stop only start or stop the source; state is not touched here.
                ScoreBoardContract.ScoreBoardEvent.ScoreBoardRefresh -> observer.start()
                is ScoreBoardContract.ScoreBoardEvent.ScoreBoardsChanged -> {
                    // Clears the current scoreboards before requesting the new set.
                    sendMessage(Message.Empty)
                    // update suspends, so it runs in the executor's scope, launched only after
                    // Message.Empty has been sent.
                    scope.launch { observer.update(intent.payload) }
                }
                ScoreBoardContract.ScoreBoardEvent.ScoreBoardStop -> observer.stop()
            }

        }

    }

    internal inner class StateReducer: Reducer<ScoreBoardContract.ScoreBoardState, Message> {
        override fun ScoreBoardContract.ScoreBoardState.reduce(msg: Message): ScoreBoardContract.ScoreBoardState {
            return when (msg) {
                is Message.ScoreBoardsUpdateSuccess -> {

                    // Each scoreboard becomes a BetScoreboard whose rows are the score's
                    // translation followed by its score values, keyed as in the response.
                    val pairs = msg.items.map { item ->
                        val scores = item.value.scores.map {
                            listOf(it.translation) + it.score
                        }
                        item.key to BetScoreboard(item.value.translation, scores)
                    }
                    // Map plus overwrites matching keys and keeps the others: {a=X} merged with
                    // {a=Y, b=Z} gives {a=Y, b=Z}, so scoreboards missing from an update stay
                    // until Message.Empty.
                    copy(items = items + pairs)
                }
                // Replaces the scoreboard map with an empty one.
                Message.Empty -> copy(emptyMap())
            }
        }
    }

    /**
     * Exposes the created feature through ScoreBoardContract by delegating every call to it;
     * accept and dispatchIntent both end in feature.accept.
     */
    internal inner class FeatureWrapper(context: CoroutineContext): ScoreBoardContract, Feature<ScoreBoardContract.ScoreBoardEvent, ScoreBoardContract.ScoreBoardState, ScoreBoardContract.ScoreBoardEffect> {

        /**
         * Starts with no scoreboards; the bootstrapper and executor are built on the same context
         * passed to the wrapper.
         */
        private val feature: Feature<ScoreBoardContract.ScoreBoardEvent, ScoreBoardContract.ScoreBoardState, ScoreBoardContract.ScoreBoardEffect> = featureFactory.create<ScoreBoardContract.ScoreBoardEvent, Action, Message, ScoreBoardContract.ScoreBoardState, ScoreBoardContract.ScoreBoardEffect>(
            name = "BetScoreBoardsFeature",
            initialState = ScoreBoardContract.ScoreBoardState(emptyMap()),
            bootstrapper = UpdatesCollectorEffect(context),
            executor = ActionExecutor(context),
            reducer = StateReducer()
        )

        override fun accept(intent: ScoreBoardContract.ScoreBoardEvent) {
            dispatchIntent(intent)
        }

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<ScoreBoardContract.ScoreBoardState>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<ScoreBoardContract.ScoreBoardEffect>): Cancellable {
            return feature.observe(consumer)
        }

        fun dispatchIntent(intent: ScoreBoardContract.ScoreBoardEvent){
            feature.accept(intent)
        }

        override val state: ScoreBoardContract.ScoreBoardState
            get() = feature.state
    }

}
