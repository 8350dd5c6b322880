/*
 * Builds the cashier feature from a generic factory. A bootstrapper supplies one Unit action, the
 * processor turns that action or a Load intent into a URL request, and the reducer folds the
 * resulting messages into state. Each load first sends StartedMsg, so state becomes Loading, then
 * either LoadedMsg with the URL or FailedMsg, which leaves Idle. The implementation class only
 * forwards its Feature methods to the factory-built instance.
 */
package pm.tech.block.account.cashier.v2

import cancellation.Cancellable
import cancellation.Consumer
import cashier.CashierV2UrlLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.block.account.cashier.v2.CashierV2Feature.Intent2
import pm.tech.block.account.cashier.v2.CashierV2Feature.State
import pm.tech.network.MwResult
import app.feature.state.Bootstrapper
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import ui.ActionBatch
import ui.CallbackExecutor
import kotlin.coroutines.CoroutineContext

class CashierV2FeatureProvider(
    private val featureFactory: FeatureFactory,
    private val cashierV2UrlLoader: CashierV2UrlLoader,
) {
    /**
     * With the default argument, each call gets a fresh SupervisorJob on the main dispatcher.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
    ): CashierV2Feature = CashierV2FeatureImpl(mainContext)

    private inner class CashierV2FeatureImpl(
        mainContext: CoroutineContext,
    ) : CashierV2Feature {
        private val feature = featureFactory.create(
            name = "CashierFeature",
            initialState = State.Loading,
            bootstrapper = CashierV2Trigger(),
            executor = CashierV2Processor(mainContext),
            reducer = MessageReducer(),
        )

        override val state: State get() = feature.state

        override fun accept(intent: Intent2) {
            feature.accept(intent)
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun observe(consumer: Consumer<Nothing>): Cancellable = feature.observe(consumer)

        override fun start() {
            feature.start()
        }

        fun dispose() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<State>): Cancellable =
            feature.subscribe(consumer)

        override fun subscribeLatest(consumer: Consumer<State>): Cancellable {
            return feature.subscribeLatest(consumer)
        }
    }

    inner class CashierV2Processor(mainContext: CoroutineContext) : CallbackExecutor<Intent2, Unit, State, Msg, Nothing>(mainContext) {
        override fun onAction(
            action: Unit,
            getState: () -> State,
        ) {
            loadPaymentUrl()
        }

        override fun onIntent(
            intent: Intent2,
            getState: () -> State,
        ) {
            when (intent) {
                Intent2.Load -> loadPaymentUrl()
            }
        }

        private fun loadPaymentUrl() {
            // Sent before the launch, so a reload from Idle shows Loading while the request runs.
            sendMessage(Msg.StartedMsg)
            scope.launch {
                // The three URLs are passed in success, pending, fail order, and any error result,
                // whatever its cause, ends in FailedMsg.
                when (val result = cashierV2UrlLoader.load("exampleapp://payment/success", "exampleapp://payment/pending", "exampleapp://payment/fail")) {
                    is MwResult.SuccessResult -> sendMessage(Msg.LoadedMsg(result.result))
                    is MwResult.ErrorResult -> sendMessage(Msg.FailedMsg)
                }
            }
        }
    }

    inner class MessageReducer : Reducer<State, Msg> {
        override fun State.reduce(
            msg: Msg
        ): State {
            return when (msg) {
                is Msg.LoadedMsg -> State.Loaded(
                    urlToShow = msg.urlToShow,
                )
                Msg.StartedMsg -> State.Loading
                // Failure maps to Idle, which the block renders as the error screen.
                Msg.FailedMsg -> State.Idle
            }
        }
    }

    sealed class Msg {
        object StartedMsg : Msg()
        data class LoadedMsg(val urlToShow: String) : Msg()
        object FailedMsg : Msg()
    }

    /**
     * Delegates to ActionBatch with a single Unit, the action that onAction receives to start the
     * first load.
     */
    class CashierV2Trigger : Bootstrapper<Unit> by ActionBatch(Unit)
}
