/*
 * Builds the search feature on the platform feature framework: createFeature wraps a store from
 * the factory made of an empty initial state, a bootstrapper, a processor and a reducer. Intents
 * reach SearchProcessor, which sends Messages to Reducer and then reads state back through
 * getState to choose effects. Reducer validates non-empty queries. The processor debounces typed
 * queries by 400 ms through one job that it cancels on each new search, and drops an effect equal
 * to the previous one. A Unit action from the bootstrapper makes the processor show history.
 */
package search

import cancellation.Cancellable
import app.feature.state.Bootstrapper
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.ActionBatch
import ui.CallbackExecutor
import kotlin.coroutines.CoroutineContext

class SearchFeature(
    private val featureFactory: FeatureFactory,
    private val validator: QueryValidator,
) {
    /**
     * Default arguments are evaluated per call, so each feature built with the default context
     * gets its own fresh Job.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + Job(),
        debug: Boolean = true,
    ): SearchContract {
        return SearchFeatureWrapper(
            searchFeature = this,
            context = mainContext,
            debug = debug,
        )
    }

    companion object {
        const val MAX_ITEMS = 8
    }

    /**
     * QueryChanged carries whether the query may later be stored in history: true when typed,
     * false when picked from history.
     */
    sealed interface Message {
        data object ClearQuery : Message
        data class QueryChanged(val query: String, val shouldBeSaved: Boolean) : Message
        data object QuerySaved : Message
    }

    /**
     * Delegates every Feature member to the store made by featureFactory.create, so the wrapper
     * only adds the SearchContract type.
     */
    private class SearchFeatureWrapper(
        searchFeature: SearchFeature,
        context: CoroutineContext,
        debug: Boolean,
    ) : SearchContract, Feature<SearchContract.Intent, SearchContract.State, SearchContract.Effect> by searchFeature.featureFactory.create(
        "SearchFieldFeature",
        SearchContract.State(query = null, shouldBeSaved = false),
        SearchSubscription(),
        SearchProcessor(context),
        searchFeature.Reducer(),
        debug,
    )

    /**
     * Inner, so reduce can reach the enclosing feature's validator.
     */
    inner class Reducer : app.feature.state.Reducer<SearchContract.State, Message> {
        override fun SearchContract.State.reduce(
            msg: Message,
        ): SearchContract.State {
            return when (msg) {
                Message.ClearQuery -> SearchContract.State(
                    query = null,
                    shouldBeSaved = false,
                )

                is Message.QueryChanged -> SearchContract.State(
                    query = if (msg.query.isNotEmpty()) {
                        // Empty text yields a null query instead of being validated, so runSearch
                        // treats it as empty and shows history.
                        validator.validate(msg.query)
                    } else {
                        null
                    },
                    shouldBeSaved = msg.shouldBeSaved,
                )

                // Keeps the query and only clears the flag.
                Message.QuerySaved -> copy(shouldBeSaved = false)

            }
        }
    }

    class SearchProcessor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<SearchContract.Intent, Unit, SearchContract.State, Message, SearchContract.Effect>(mainContext) {
        /**
         * Pending debounced search; every runSearch cancels it, and ForceSearch checks whether it
         * is still active.
         */
        private var searchJob: Job? = null
        /**
         * Last effect posted through emit. SaveToHistory goes straight to postNews and never
         * updates it.
         */
        private var lastEffect: SearchContract.Effect? = null

        override fun onAction(action: Unit, getState: () -> SearchContract.State) {
            emit(SearchContract.Effect.ShowHistory)
        }

        override fun onIntent(intent: SearchContract.Intent, getState: () -> SearchContract.State) {
            when (intent) {
                SearchContract.Intent.ClearQuery -> {
                    sendMessage(Message.ClearQuery)
                    runSearch(getState(), debounce = true)
                }

                SearchContract.Intent.ForceSearch -> {
                    val state = getState()
                    // Acts only while a debounced search is still waiting, so that search is
                    // cancelled and ShowEvents is posted at once; otherwise nothing is pending.
                    if (searchJob?.isActive == true) {
                        runSearch(state, debounce = false)
                    }
                }

                is SearchContract.Intent.QueryChanged -> {
                    sendMessage(Message.QueryChanged(intent.query, true))
                    runSearch(getState(), debounce = true)
                }

                is SearchContract.Intent.HistoryClicked -> {
                    // History picks are searched without delay and marked so they are not saved
                    // again.
                    sendMessage(Message.QueryChanged(intent.query, false))
                    runSearch(getState(), debounce = false)
                }

                SearchContract.Intent.StoreHistory -> {
                    val state = getState()
                    val query = state.query
                    // Saves only a valid, non-empty, typed query that is not yet saved; after
                    // QuerySaved a repeated StoreHistory is ignored.
                    if (query?.result?.isValid == true && query.input.isNotEmpty() && state.shouldBeSaved) {
                        sendMessage(Message.QuerySaved)
                        postNews(SearchContract.Effect.SaveToHistory(query.input))
                    }
                }
            }
        }

        // Cancels a pending search, then shows history for an empty query or searches a valid one.
        private fun runSearch(
            state: SearchContract.State,
            debounce: Boolean,
        ) {
            // Cancelling first means typing "a" then "ab" within 400 ms posts ShowEvents only for
            // "ab".
            searchJob?.cancel()

            val query = state.query

            if (query == null || query.input.isEmpty()) {
                emit(SearchContract.Effect.ShowHistory)
                return
            }

            // An invalid query posts nothing, but the pending search was already cancelled above,
            // so no stale results appear.
            if (query.result.isValid.not()) {
                return
            }

            if (debounce) {
                searchJob = scheduleSearch(query.input)
            } else {
                emit(SearchContract.Effect.ShowEvents(query.input))
            }
        }

        // Posts the effect unless it equals the last one posted.
        private fun emit(effect: SearchContract.Effect) {
            // Data-class equality drops a second ShowEvents("ab") in a row; a ShowHistory in
            // between lets it through again.
            if (lastEffect == effect) return

            lastEffect = effect

            postNews(effect)
        }

        private fun scheduleSearch(query: String): Job =
            scope.launch {
                // Cancelling the job during this delay means the ShowEvents is never posted.
                delay(400)
                emit(SearchContract.Effect.ShowEvents(query))
            }
    }

    /**
     * Forwards subscribe, cancel and invoke to one ActionBatch holding Unit; the processor's
     * onAction turns that Unit into ShowHistory.
     */
    class SearchSubscription : Bootstrapper<Unit> {
        private val source = ActionBatch(Unit)
        override fun subscribe(callback: (Unit) -> Unit): Cancellable {
            return source.subscribe(callback)
        }

        override fun cancel() {
            source.cancel()
        }

        override fun invoke() {
            source.invoke()
        }
    }
}
