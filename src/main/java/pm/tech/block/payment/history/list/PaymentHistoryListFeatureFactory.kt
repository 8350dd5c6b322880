/*
 * Wires the payment history feature from three parts: Executor turns actions into Messages and
 * network calls, ReducerImpl folds each Message into the State, and effects go out through
 * postNews. The bootstrapper sends Reload, so the first page is requested as soon as the feature
 * starts. State changes only by Messages, and each load sends its loading Message before the
 * request, then PageLoaded or Failed once it returns.
 */
package pm.tech.block.payment.history.list

import Sd.PaymentHistoryListRepository
import app.amounts.CurrencyFormatter
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.block.payment.history.shared.TransactionDetails
import pm.tech.network.MwResult
import ui.ActionBatch
import ui.CallbackExecutor

/**
 * Builds the payment history feature of one block: it loads the first page when it starts, the
 * next page on LoadMore (while a next page exists and none is loading) and the first page again on
 * Reload; a click on a loaded transaction is sent out as ShowTransactionDetails.
 */
internal class PaymentHistoryListFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val repository: PaymentHistoryListRepository,
    private val amountFormatter: CurrencyFormatter,
) {

    /**
     * Each call builds a separate feature with its own Executor and ReducerImpl. Because the
     * default context is evaluated per call, each feature also gets its own SupervisorJob, under
     * which a failing child coroutine does not cancel its siblings.
     */
    fun create(
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob(),
    ): PaymentHistoryListFeature =
        object : PaymentHistoryListFeature,
            Feature<PaymentHistoryListFeature.Action, PaymentHistoryListFeature.State, PaymentHistoryListFeature.Effect> by featureFactory.create(
                name = "PaymentHistoryListFeature",
                initialState = PaymentHistoryListFeature.State.Loading,
                bootstrapper = ActionBatch(PaymentHistoryListFeature.Action.Reload),
                executor = Executor(mainContext),
                reducer = ReducerImpl(),
            ) {}

    /**
     * Messages are internal to the feature: only Executor sends them, and only ReducerImpl reads
     * them.
     */
    private sealed interface Message {
        data object Loading : Message
        data object MoreLoading : Message
        data object Failed : Message

        /** A page arrived; [append] adds it to the items shown, else it replaces them. */
        data class PageLoaded(
            val items: List<TransactionDetails>,
            val nextPageToken: String?,
            val append: Boolean,
        ) : Message
    }

    /**
     * Example: a Loaded state holds 20 items and a PageLoaded with append set brings 20 more,
     * giving 40 items with the new token. After Reload the state is Loading, so even an appended
     * page would simply replace the items.
     */
    private class ReducerImpl : Reducer<PaymentHistoryListFeature.State, Message> {
        override fun PaymentHistoryListFeature.State.reduce(msg: Message): PaymentHistoryListFeature.State =
            when (msg) {
                Message.Loading -> PaymentHistoryListFeature.State.Loading
                // Only a Loaded state is marked; a MoreLoading arriving in any other state leaves
                // that state unchanged.
                Message.MoreLoading ->
                    (this as? PaymentHistoryListFeature.State.Loaded)?.copy(isMoreLoading = true) ?: this
                // A failed next page keeps what is shown; it can be asked for again.
                Message.Failed ->
                    (this as? PaymentHistoryListFeature.State.Loaded)?.copy(isMoreLoading = false)
                        ?: PaymentHistoryListFeature.State.Error
                is Message.PageLoaded -> PaymentHistoryListFeature.State.Loaded(
                    nextPageToken = msg.nextPageToken,
                    items = if (msg.append && this is PaymentHistoryListFeature.State.Loaded) items + msg.items else msg.items,
                    isMoreLoading = false,
                )
            }
    }

    private inner class Executor(mainContext: CoroutineContext) :
        CallbackExecutor<PaymentHistoryListFeature.Action, PaymentHistoryListFeature.Action, PaymentHistoryListFeature.State, Message, PaymentHistoryListFeature.Effect>(mainContext) {

        override fun onAction(
            action: PaymentHistoryListFeature.Action,
            getState: () -> PaymentHistoryListFeature.State,
        ) = onIntent(action, getState)

        /**
         * onAction forwards here, so actions from either route are handled the same way.
         */
        override fun onIntent(
            intent: PaymentHistoryListFeature.Action,
            getState: () -> PaymentHistoryListFeature.State,
        ) {
            when (intent) {
                is PaymentHistoryListFeature.Action.ItemClick -> {
                    // Clicks count only once items are loaded; an id that matches no loaded item
                    // sends no effect.
                    val state = getState() as? PaymentHistoryListFeature.State.Loaded ?: return
                    state.items.firstOrNull { it.id == intent.id }
                        ?.let { postNews(PaymentHistoryListFeature.Effect.ShowTransactionDetails(it)) }
                }
                // What LoadMore does depends on the current state.
                PaymentHistoryListFeature.Action.LoadMore -> when (val state = getState()) {
                    // Retry after a failed first page loads it again.
                    PaymentHistoryListFeature.State.Error -> load(pageToken = null)
                    is PaymentHistoryListFeature.State.Loaded -> if (state.canLoadMore) load(state.nextPageToken)
                    // While the first page is still loading, LoadMore is ignored.
                    PaymentHistoryListFeature.State.Loading -> Unit
                }
                // Reload always asks for the first page, and the result replaces whatever was
                // shown.
                PaymentHistoryListFeature.Action.Reload -> load(pageToken = null)
            }
        }

        /**
         * A null token means the first page. Example: Loaded with nextPageToken "t" leads to
         * load("t"), which sends MoreLoading and later appends the page it gets back.
         */
        private fun load(pageToken: String?) {
            // Sent before the coroutine starts, so the state shows loading before the request goes
            // out.
            sendMessage(if (pageToken == null) Message.Loading else Message.MoreLoading)
            scope.launch {
                // Every result other than SuccessResult becomes Failed. ReducerImpl keeps the
                // items on a Loaded state and shows Error otherwise.
                when (val result = repository.fetchTransactions(PAGE_SIZE, pageToken)) {
                    is MwResult.SuccessResult -> sendMessage(
                        Message.PageLoaded(
                            items = result.result.items.map { it.toTransactionDetails(amountFormatter) },
                            nextPageToken = result.result.nextPageToken,
                            append = pageToken != null,
                        )
                    )
                    else -> sendMessage(Message.Failed)
                }
            }
        }
    }

    private companion object {
        /**
         * Both first and next pages ask for 20 items per request.
         */
        const val PAGE_SIZE = 20
    }
}
