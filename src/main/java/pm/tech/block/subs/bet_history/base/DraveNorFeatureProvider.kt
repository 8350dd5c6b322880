package pm.tech.block.subs.bet_history.base

import app.feature.state.Bootstrapper
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import dravenor.DraveNorLoaderResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.block.subs.bet_history.base.DraveNorFeature.State.HistoryType
import pm.tech.block.subs.bet_history.base.DraveNorFeature.State.Items
import pm.tech.block.subs.bet_history.base.network.DraveNorNetworkApi
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import ui.ActionBatch
import ui.CallbackExecutor

/**
 * The bets history logic that [DraveNorFeatureWrapper] runs: open bets first, the other type on
 * SwitchBetsType, the first page again on Reload and the next page on LoadMore.
 */
class DraveNorFeatureProvider(
    val featureFactory: FeatureFactory,
    loader: DraveNorNetworkApi,
) {

    val networkApi = Loader(loader)

    /** The loader with its result typed, which its Java interface leaves as Object. */
    class Loader(private val loader: DraveNorNetworkApi) {
        @Suppress("UNCHECKED_CAST")
        suspend fun getDraveNor(type: Int, nextPageToken: String?, pageSize: Int = PAGE_SIZE) =
            loader.getDraveNor(type, nextPageToken, pageSize) as MwResult<DraveNorLoaderResult, NetworkError<Unit>>
    }

    sealed interface Action {
        data object Init : Action
    }

    sealed interface Message {
        data class TypeChanged(val type: HistoryType) : Message
        data object Loading : Message
        data object Failed : Message
        data class LoadingMore(val loadingMore: Boolean) : Message

        /** A page arrived; [append] adds it to the bets shown, else it replaces them. */
        data class BetsLoaded(val result: DraveNorLoaderResult, val append: Boolean) : Message
        data class BetRemoved(val betId: String) : Message
    }

    class DraveNorBootstrap : Bootstrapper<Action> by ActionBatch(Action.Init)

    inner class DraveNorReducer : Reducer<DraveNorFeature.State, Message> {
        override fun DraveNorFeature.State.reduce(msg: Message): DraveNorFeature.State = when (msg) {
            is Message.TypeChanged -> copy(historyType = msg.type)
            Message.Loading -> copy(items = Items.Loading)
            // A first page that fails before any type was shown leaves the type unresolved.
            Message.Failed -> copy(
                historyType = if (historyType.isResolved()) historyType else HistoryType.ErrorType,
                items = Items.ErrorState,
            )
            is Message.LoadingMore -> (items as? Items.Loaded)?.let { copy(items = it.copy(loadingMore = msg.loadingMore)) } ?: this
            is Message.BetsLoaded -> {
                val loaded = msg.result.tickets.mapNotNull { it.draveNorItem }
                val shown = (items as? Items.Loaded)?.bets.takeIf { msg.append }.orEmpty()
                copy(items = Items.Loaded(loadingMore = false, bets = shown + loaded, nextToken = msg.result.nextTag))
            }
            is Message.BetRemoved -> (items as? Items.Loaded)?.let { loaded ->
                copy(items = loaded.copy(bets = loaded.bets.filterNot { it.betId == msg.betId }))
            } ?: this
        }
    }

    inner class DraveNorExecutor(dispatcher: CoroutineContext) :
        CallbackExecutor<DraveNorFeature.Intent, Action, DraveNorFeature.State, Message, DraveNorFeature.Event>(dispatcher) {

        private var firstPageJob: Job? = null

        override fun onAction(action: Action, getState: () -> DraveNorFeature.State) = when (action) {
            Action.Init -> loadFirstPage(HistoryType.OpenType, getState)
        }

        override fun onIntent(intent: DraveNorFeature.Intent, getState: () -> DraveNorFeature.State) {
            val state = getState()
            when (intent) {
                DraveNorFeature.Intent.Reload ->
                    loadFirstPage(state.historyType.takeIf { it.isResolved() } ?: HistoryType.OpenType, getState)

                DraveNorFeature.Intent.SwitchBetsType -> if (state.historyType.isResolved()) {
                    loadFirstPage(HistoryTypes.switchType(state.historyType), getState)
                    postNews(DraveNorFeature.Event.HistoryTypeChanged)
                }

                // One page at a time, and only while the server gave a next page.
                DraveNorFeature.Intent.LoadMore -> state.whenLoaded { loaded ->
                    if (!loaded.loadingMore && loaded.nextToken != null) {
                        scope.launch { loadBets(this@DraveNorExecutor, this@DraveNorFeatureProvider, getState, loaded) }
                    }
                }

                is DraveNorFeature.Intent.RemoveBet -> sendMessage(Message.BetRemoved(intent.betId))

                is DraveNorFeature.Intent.PrepareBetShare -> state.whenLoaded { loaded ->
                    loaded.bets.firstOrNull { it.betId == intent.betId }
                        ?.let { postNews(DraveNorFeature.Event.OnDraveNorItemPrepared(intent.betId, it)) }
                }
            }
        }

        /** Adds a next page to the bets shown and tells which bets and events came with it. */
        fun onBetsLoaded(result: DraveNorLoaderResult, getState: () -> DraveNorFeature.State) {
            sendMessage(Message.BetsLoaded(result, append = getState().items is Items.Loaded))
            postUpdated(result)
        }

        /**
         * A shown type changes at once; before the first page is in (or after it failed) the type
         * stays loading until its page arrives.
         */
        private fun loadFirstPage(type: HistoryType, getState: () -> DraveNorFeature.State) {
            val shown = getState().historyType.isResolved()
            sendMessage(Message.TypeChanged(if (shown) type else HistoryType.LoadingType))
            sendMessage(Message.Loading)
            firstPageJob?.cancel()
            firstPageJob = scope.launch {
                when (val result = networkApi.getDraveNor(HistoryTypes.toApiType(type), null)) {
                    is MwResult.SuccessResult -> {
                        if (!shown) sendMessage(Message.TypeChanged(type))
                        sendMessage(Message.BetsLoaded(result.result, append = false))
                        postUpdated(result.result)
                    }
                    is MwResult.ErrorResult -> sendMessage(Message.Failed)
                }
            }
        }

        /** The scoreboards payload is, by bet id, the ids of the bet's events joined by commas. */
        private fun postUpdated(result: DraveNorLoaderResult) {
            val bets = result.tickets.mapNotNull { it.draveNorItem }
            postNews(
                DraveNorFeature.Event.BetsUpdated(
                    betIds = bets.map { it.betId },
                    scoreboardsPayload = bets.associate { bet -> bet.betId to bet.outcomes.joinToString(",") { it.eventId } },
                )
            )
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

/** Builds one bets history feature on the main thread. */
class DraveNorFeatureFactory(
    private val provider: DraveNorFeatureProvider,
    private val dispatcher: CoroutineContext,
) {
    fun create(): DraveNorFeature = DraveNorFeatureWrapper(provider, dispatcher, false)
}
