/*
 * Builds the cash-out feature: a state holder that collects cash-out amounts, processing flags,
 * results and confirmations from outside sources, turns them into state changes and news, and asks
 * the user to confirm before any cash-out is requested. CashoutCollector runs one coroutine per
 * source and emits CashoutAction values, the type that CashoutProcessor.onAction handles.
 * CashoutProcessor also takes UI intents, sends CashoutMessage values for CashoutReducer to fold
 * into State, and posts News. The processor's offeredBetId ties the confirmation flow together: a
 * bet must be offered on the shared confirmation channel before its confirmation can trigger a
 * request.
 */
package app.cashout

import cancellation.Cancellable
import cancellation.Consumer
import app.cashout.CashoutFeatureFactory.CashoutAction.CashoutConfirmed
import app.cashout.CashoutFeatureFactory.CashoutAction.CashoutsLoaded
import app.cashout.CashoutFeatureFactory.CashoutAction.OnCashoutResult
import app.cashout.CashoutFeatureFactory.CashoutAction.ProcessingCashout
import app.cashout.CashoutFeatureFactory.CashoutMessage.CashoutReset
import app.cashout.CashoutFeatureFactory.CashoutMessage.CashoutValueUpdated
import app.cashout.CashoutFeatureFactory.CashoutMessage.ProcessingCashoutMessage
import app.cashout.CashoutRepository.CashoutChange.OnCashoutChanged as AmountChanged
import app.cashout.CashoutRepository.CashoutChange.Unknown as UnknownChange
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import flow.ConfirmPayload
import flow.EventSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

/**
 * The four dependencies are read by the inner collector, processor and reducer, so every feature
 * made by one factory shares the same gateway, event source and repository.
 */
class CashoutFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val cashoutObserver: CashoutGateway,
    private val confirmCashoutObserver: EventSource,
    private val processCashoutManager: CashoutRepository
) {

    /**
     * Passes every Feature and CashoutContract call straight to the feature built at construction,
     * so this class holds no logic or state of its own.
     */
    class CashoutFeatureImpl(
        cashoutFeatureFactory: CashoutFeatureFactory,
        mainContext: CoroutineContext
    ) : CashoutContract, Feature<CashoutContract.Intent, CashoutContract.State, CashoutContract.News> {

        /**
         * The feature starts from a default State and is wired from this factory's inner
         * collector, processor and reducer, which all use the same mainContext.
         */
        private val feature: Feature<CashoutContract.Intent, CashoutContract.State, CashoutContract.News> =
            cashoutFeatureFactory.featureFactory.create(
                "CashoutFeature",
                CashoutContract.State(),
                cashoutFeatureFactory.CashoutCollector(mainContext),
                cashoutFeatureFactory.CashoutProcessor(mainContext),
                cashoutFeatureFactory.CashoutReducer()
            )

        override fun subscribe(consumer: Consumer<CashoutContract.State>): Cancellable =
            feature.subscribe(consumer)

        override fun observe(consumer: Consumer<CashoutContract.News>): Cancellable =
            feature.observe(consumer)

        override fun start() =
            feature.start()

        override fun cancel() =
            feature.cancel()


        override fun accept(intent: CashoutContract.Intent) =
            feature.accept(intent)

        override val state: CashoutContract.State
            get() = feature.state
    }

    /**
     * By default each feature gets a fresh Job on Main.immediate, so its coroutines can be stopped
     * without touching other features; a caller may pass its own context instead.
     */
    fun createFeature(mainContext: CoroutineContext = Job() + Dispatchers.Main.immediate): CashoutContract =
        CashoutFeatureImpl(cashoutFeatureFactory = this, mainContext = mainContext)

    companion object {
        /** A cash-out feature of [factory] on the main thread. */
        fun wrap(factory: CashoutFeatureFactory): CashoutContract = factory.createFeature()
    }

    inner class CashoutCollector(
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<CashoutAction>(
        mainContext
    ) {

        /**
         * Starts four independent collections in scope, so a slow or silent source never delays
         * the others.
         */
        override fun invoke() {
            scope.launch {
                cashoutObserver.getCashouts().collect {
                    // Results other than success are dropped, which leaves the last loaded amounts
                    // in State unchanged.
                    if (it is MwResult.SuccessResult) {
                        // The success payload is read as a map from bet ID to cash-out amount.
                        val cashouts = it.result as Map<String, Double>
                        send(CashoutsLoaded(cashouts))
                    }
                }
            }

            scope.launch {
                processCashoutManager.observeCashoutProcessing().collect {
                    send(
                        ProcessingCashout(
                            it.betId,
                            it.isProcessing
                        )
                    )
                }
            }

            scope.launch {
                processCashoutManager.observeCashoutResults().collect {
                    send(OnCashoutResult(it))
                }
            }

            scope.launch {
                confirmCashoutObserver.input.collect {
                    // Each value from the shared confirmation source is read as a ConfirmPayload;
                    // the processor decides whether this feature owns it.
                    send(CashoutConfirmed(it as ConfirmPayload))
                }
            }
        }
    }

    inner class CashoutProcessor(
        mainContext: CoroutineContext
    ) : CallbackExecutor<CashoutContract.Intent, CashoutAction, CashoutContract.State, CashoutMessage, CashoutContract.News>(
        mainContext
    ) {

        /** The bet whose cash-out this feature offered on the shared channel: the one it may cash out. */
        private var offeredBetId: String? = null

        private fun launchRequestCashout(cashoutAction: CashoutConfirmed) {
            // Every screen's feature hears the confirmation: only the one that offered it asks.
            if (offeredBetId != cashoutAction.confirmPayload.betId) return
            // Clearing the offer before launching means a repeated confirmation for the same bet
            // finds no match and sends no second request.
            offeredBetId = null
            scope.launch {
                processCashoutManager.requestCashout(
                    cashoutAction.confirmPayload.betId,
                    cashoutAction.confirmPayload.cashout
                )
            }
        }

        // The cashout amount changed on the server: store the new value and ask for confirmation again.
        private suspend fun processCashout(cashoutResult: AmountChanged) {
            // The new amount is stored before the user is asked again, so State already shows the
            // value the new confirmation offers.
            sendMessage(
                CashoutValueUpdated(
                    bets = mapOf(
                        cashoutResult.betId to cashoutResult.newAmount
                    )
                )
            )
            // Set before the payload is sent, so a confirmation that arrives at once still matches
            // this feature.
            offeredBetId = cashoutResult.betId
            confirmCashoutObserver.receive(
                ConfirmPayload(
                    cashoutResult.betId,
                    cashoutResult.newAmount,
                    isCashoutChanged = true
                )
            )
            // Posted only after the state update and the new offer have gone out.
            postNews(CashoutContract.News.CashoutCompleteAll)
        }

        /**
         * Handles each action the collector emits; amount and processing updates become reducer
         * messages, while confirmations and results drive requests and news.
         */
        override fun onAction(action: CashoutAction, getState: () -> CashoutContract.State) {
            when (action) {
                is CashoutsLoaded -> {
                    sendMessage(CashoutValueUpdated(action.cashouts))
                }
                is CashoutConfirmed -> {
                    launchRequestCashout(action)
                }
                is ProcessingCashout -> {
                    sendMessage(
                        ProcessingCashoutMessage(
                            action.betId,
                            action.processing
                        )
                    )
                }
                is OnCashoutResult -> {
                    // Runs in a coroutine because processCashout suspends. A success payload is
                    // read as the ID of the bet cashed out; an error payload is read as a
                    // CashoutChange.
                    scope.launch {
                        when (val payload = action.result) {
                            is MwResult.SuccessResult -> {
                                postNews(CashoutContract.News.BetCashedOut(payload.result as String))
                            }
                            is MwResult.ErrorResult -> {
                                when (val cashoutInfo = payload.result as CashoutRepository.CashoutChange) {
                                    is AmountChanged -> {
                                        // The amount changed, so the bet is offered again with the
                                        // new value rather than reported as failed.
                                        processCashout(cashoutInfo)
                                    }
                                    is UnknownChange -> {
                                        postNews(
                                            CashoutContract.News.FailedToCashout(
                                                cashoutInfo.betId
                                            )
                                        )
                                        // A failure may still carry a fresh amount; only a
                                        // non-null one replaces the stored value.
                                        if (cashoutInfo.newAmount != null) {
                                            sendMessage(
                                                CashoutValueUpdated(
                                                    mapOf(
                                                        cashoutInfo.betId to cashoutInfo.newAmount
                                                    )
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Maps UI intents to confirmation offers, state resets or gateway calls.
         */
        override fun onIntent(intent: CashoutContract.Intent, getState: () -> CashoutContract.State) {
            when (intent) {
                is CashoutContract.Intent.CashoutRequest -> {
                    scope.launch {
                        // No offer is made for a bet with no known amount. For example, if
                        // possibleCashouts is {"b1"→4.5}, a request for "b2" stops here, and one
                        // for "b1" offers 4.5.
                        val cashout = getState().possibleCashouts[intent.betId] ?: return@launch

                        // A zero amount also stops here, so nothing is offered for it.
                        if (cashout == 0.0) return@launch

                        // Recording the offered bet is what later lets launchRequestCashout accept
                        // the matching confirmation.
                        offeredBetId = intent.betId
                        confirmCashoutObserver.receive(
                            ConfirmPayload(
                                intent.betId,
                                cashout,
                                isCashoutChanged = false
                            )
                        )
                    }
                }
                is CashoutContract.Intent.ObserveCashoutAction -> {
                    // Clears the known amounts before new bet IDs are submitted, so values from
                    // the previous set of bets do not linger in State.
                    sendMessage(CashoutReset)
                    scope.launch { cashoutObserver.submitCashouts(intent.betIds) }
                }
                CashoutContract.Intent.CashoutAllAction -> {
                    cashoutObserver.cashoutAll()
                }
                CashoutContract.Intent.ObserveAllAction -> {
                    cashoutObserver.observeAll()
                }
            }
        }
    }

    inner class CashoutReducer :
        Reducer<CashoutContract.State, CashoutMessage> {
        /**
         * Builds a new State for each message rather than changing the current one. Map plus lets
         * the incoming amounts win: {"a"→5.0} with {"a"→7.0, "b"→2.0} gives {"a"→7.0, "b"→2.0}.
         */
        override fun CashoutContract.State.reduce(msg: CashoutMessage) = when (msg) {
            is CashoutValueUpdated ->
                copy(possibleCashouts = possibleCashouts + msg.bets)
            is ProcessingCashoutMessage ->
                copy(processingCashouts = if (msg.processing) {
                    // A bet is added when processing starts and removed when it stops.
                    processingCashouts + msg.betId
                } else {
                    processingCashouts - msg.betId
                })
            // Clears only the amounts; processing flags are kept.
            CashoutReset ->
                copy(possibleCashouts = emptyMap())
        }
    }

    /** messages **/
    sealed interface CashoutMessage {
        /**
         * Equality and hashCode depend only on bets, so two updates carrying equal maps compare
         * equal.
         */
        class CashoutValueUpdated(
            val bets: Map<String, Double>
        ) : CashoutMessage {
            override fun hashCode(): Int {
                return bets.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CashoutValueUpdated) return false

                if (bets != other.bets) return false

                return true
            }

            override fun toString(): String {
                return "CashoutValueUpdated(bets=$bets)"
            }
        }

        /**
         * Equal only when both the bet ID and the flag match. The hash folds them together: with
         * betId hash h and processing true, the result is 31 * h + 1231.
         */
        class ProcessingCashoutMessage(
            val betId: String,
            val processing: Boolean
        ) : CashoutMessage {
            override fun hashCode(): Int {
                var result = betId.hashCode()
                result = 31 * result + processing.hashCode()
                return result
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ProcessingCashoutMessage) return false

                if (betId != other.betId) return false
                if (processing != other.processing) return false

                return true
            }

            override fun toString(): String {
                return "ProcessingCashout(betId=$betId, processing=$processing)"
            }
        }

        /**
         * Holds no data, so one shared instance serves every reset.
         */
        object CashoutReset : CashoutMessage
    }

    /** actions **/
    sealed interface CashoutAction {
        /**
         * Carries the map from a successful load; without an equals override, two loads compare by
         * identity.
         */
        class CashoutsLoaded(
            val cashouts: Map<String, Double>
        ) : CashoutAction

        /**
         * Wraps a confirmation from the shared source; equality follows the payload's own equals.
         */
        class CashoutConfirmed(
            val confirmPayload: ConfirmPayload
        ) : CashoutAction {
            override fun hashCode(): Int {
                return confirmPayload.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CashoutConfirmed) return false

                if (confirmPayload != other.confirmPayload) return false

                return true
            }

            override fun toString(): String {
                return "CashoutConfirmed(confirmPayload=$confirmPayload)"
            }
        }

        /**
         * Carries the repository's processing flag for one bet, compared by value like
         * ProcessingCashoutMessage.
         */
        class ProcessingCashout(
            val betId: String,
            val processing: Boolean
        ) : CashoutAction {
            override fun hashCode(): Int {
                var result = betId.hashCode()
                result = 31 * result + processing.hashCode()
                return result
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ProcessingCashout) return false

                if (betId != other.betId) return false
                if (processing != other.processing) return false

                return true
            }

            override fun toString(): String {
                return "ProcessingCashout(betId=$betId, processing=$processing)"
            }
        }

        /**
         * Holds the raw repository result, success or error, without reading it; onAction decides
         * how to interpret its payload.
         */
        class OnCashoutResult(
            val result: MwResult<*, *>
        ) : CashoutAction {
            override fun hashCode(): Int {
                return result.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is OnCashoutResult) return false

                if (result != other.result) return false

                return true
            }

            override fun toString(): String {
                return "OnCashoutResult(result=$result)"
            }
        }
    }
}
