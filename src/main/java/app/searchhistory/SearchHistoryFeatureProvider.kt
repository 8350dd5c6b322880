/*
 * Backs the search history with a generic feature from FeatureFactory, whose state is the list of
 * stored query strings. The bootstrapper's KickOff action makes the actor load queries from
 * SearchHistoryStore and send HistoryLoaded, which the reducer applies to the state. Clear, delete
 * and save intents write to storage and then reload the full list, while Selected is only passed
 * on as output news. The inner actor class gives the actor the provider's storage.
 */
package app.searchhistory

import ui.ActionBatch
import ui.CallbackExecutor
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.searchhistory.SearchHistoryFeature.Intent
import app.searchhistory.SearchHistoryFeature.Output
import app.searchhistory.SearchHistoryFeature.State
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import cancellation.Cancellable
import cancellation.Consumer

class SearchHistoryFeatureProvider(
    private val featureFactory: FeatureFactory,
    private val storage: SearchHistoryStore,
) {

    /**
     * The default argument is evaluated on each call, so each feature built without a context gets
     * its own new Job on the main dispatcher.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + Job(),
    ): SearchHistoryFeature = SearchHistoryFeatureImpl(
        provider = this,
        context = mainContext,
    )

    private class SearchHistoryFeatureImpl(
        provider: SearchHistoryFeatureProvider,
        context: CoroutineContext,
    ) : SearchHistoryFeature {

        // The underlying feature is built when the wrapper is built; the bootstrap batch holds
        // only KickOff, which triggers the first history load.
        private val feature = provider.featureFactory.create(
            name = "SearchHistoryFeature",
            initialState = SearchHistoryFeature.State(emptyList()),
            bootstrapper = ActionBatch(Action.KickOff),
            executor = provider.SearchHistoryActor(context),
            reducer = SearchHistoryReducer(),
        )

        override fun accept(intent: Intent) = feature.accept(intent)

        override fun start() = feature.start()

        override fun cancel() = feature.cancel()

        override fun observe(consumer: Consumer<Output>): Cancellable =
            feature.observe(consumer)

        override fun subscribe(consumer: Consumer<State>) = feature.subscribe(consumer)

        override val state: State
            get() = feature.state
    }

    sealed interface Action {

        data object KickOff : Action
    }

    sealed interface Message {

        data class HistoryLoaded(val queries: List<String>) : Message
    }

    class SearchHistoryReducer : Reducer<State, Message> {

        /**
         * Each message carries the whole reloaded list, so the reducer passes it to withQueries
         * and does not merge it with the previous queries.
         */
        override fun State.reduce(msg: Message): State =
            when (msg) {
                is Message.HistoryLoaded -> withQueries(msg.queries)
            }
    }

    /**
     * Declared inner so that its coroutines can reach the provider's storage.
     */
    inner class SearchHistoryActor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<Intent, Action, State, Message, Output>(
        mainContext = mainContext,
    ) {

        override fun onAction(action: Action, getState: () -> State) {
            when (action) {
                is Action.KickOff -> scope.launch {
                    loadHistory()
                }
            }
        }

        override fun onIntent(intent: Intent, getState: () -> State) {
            when (intent) {
                // Every storage-changing intent ends with loadHistory, so the state is rebuilt
                // from what storage now holds and is never patched locally.
                Intent.ClearAll -> scope.launch {
                    storage.clearQueries()
                    loadHistory()
                }

                is Intent.DeleteQuery -> scope.launch {
                    storage.deleteQuery(intent.query)
                    loadHistory()
                }

                is Intent.Selected -> postNews(Output.Selected(intent.query))

                is Intent.Save -> scope.launch {
                    storage.addQuery(intent.query)
                    loadHistory()
                }
            }
        }

        /**
         * Runs inside coroutines launched on the executor's scope; reads all stored queries and
         * hands them to the reducer as one message.
         */
        private suspend fun loadHistory() {
            val queries = storage.loadQueries()
            sendMessage(Message.HistoryLoaded(queries))
        }
    }
}
