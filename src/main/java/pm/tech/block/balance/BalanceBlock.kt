/*
 * Loads the account balance through BalanceManager and turns the outcome into feature state.
 * BalanceProcessor starts a fetch on the startup action or on a Reload intent. Each fetch first
 * sends a loading message, then a success or failure message. BalanceReducer maps each message to
 * a BalanceState. createFeature wires the processor, the reducer and RefreshSignal as bootstrapper
 * into a feature built by FeatureFactory, which starts in a non-swipe Loading state.
 */
package pm.tech.block.balance

import app.account.balance.Balance
import app.account.balance.BalanceManager
import app.feature.state.Bootstrapper
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import ui.ActionBatch
import ui.CallbackExecutor

internal class BalanceBlock constructor(
    private val featureFactory: FeatureFactory,
    private val balanceManager: BalanceManager,
) {
    inner class BalanceProcessor(mainContext: CoroutineContext) : CallbackExecutor<BalanceFeature.BalanceIntent, Unit, BalanceFeature.BalanceState, BalanceMsg, Nothing>(mainContext){

        /**
         * Each call launches its own coroutine in the executor scope and sends the loading message
         * before the fetch. So within one fetch, the reducer always reaches Loading before the
         * success or failed state.
         */
        private fun loadBalance(requestedBySwipeToRefresh: Boolean) {
            scope.launch {
                sendMessage(BalanceMsg.BalanceLoading(requestedBySwipeToRefresh))

                // An error result carries no detail forward: whatever it holds is reported as the
                // payload-free BalanceFailed.
                when(val result  = balanceManager.fetchBalance()) {
                    is MwResult.SuccessResult -> {
                        sendMessage(BalanceMsg.BalanceLoadedSuccess(result.result))
                    }
                    is MwResult.ErrorResult -> {
                        sendMessage(BalanceMsg.BalanceFailed)
                    }
                }
            }
        }

        /**
         * The startup action always loads with the swipe flag false, giving Loading(false), which
         * matches the initial state.
         */
        override fun onAction(action: Unit, getState: () -> BalanceFeature.BalanceState) {
            loadBalance(false)
        }

        override fun onIntent(
            intent: BalanceFeature.BalanceIntent,
            getState: () -> BalanceFeature.BalanceState
        ) {
            when (intent) {
                is BalanceFeature.BalanceIntent.Reload -> {
                    // The flag is passed unchanged through BalanceLoading into the Loading state.
                    loadBalance(intent.isRequestedBySwipeToRefresh)
                }
            }
        }
    }

    /**
     * Messages sent from BalanceProcessor to BalanceReducer. Each message kind maps to exactly one
     * state kind.
     */
    sealed class BalanceMsg {
        object BalanceFailed : BalanceMsg()
        data class BalanceLoadedSuccess(val balance: Balance) : BalanceMsg()
        data class BalanceLoading(val isRequestedBySwipeToRefresh: Boolean) : BalanceMsg()
    }

    inner class BalanceReducer : Reducer<BalanceFeature.BalanceState, BalanceMsg> {
        /**
         * The previous state is ignored and the result depends on the message alone. For example,
         * BalanceFailed yields IdleState whether the receiver was Loading or Loaded.
         */
        override fun BalanceFeature.BalanceState.reduce(msg: BalanceMsg): BalanceFeature.BalanceState {
            return when (msg) {
                is BalanceMsg.BalanceLoadedSuccess -> {
                    val balance = msg.balance
                    // The five Balance fields are passed by position, so their order must match
                    // the parameter order of Loaded.
                    BalanceFeature.BalanceState.Loaded(
                        balance.total,
                        balance.unsettledBets,
                        balance.pendingWithdraw,
                        balance.available,
                        balance.bonus
                    )
                }
                is BalanceMsg.BalanceLoading -> {
                    BalanceFeature.BalanceState.Loading(msg.isRequestedBySwipeToRefresh)
                }
                BalanceMsg.BalanceFailed -> {
                    BalanceFeature.BalanceState.IdleState
                }
            }
        }
    }

    /**
     * The default context uses the main dispatcher with a SupervisorJob, so one failed child
     * coroutine does not cancel the others. The returned object delegates every Feature member to
     * the factory-built instance.
     */
    fun createFeature(mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()): BalanceFeature =
        object : BalanceFeature,
            Feature<BalanceFeature.BalanceIntent, BalanceFeature.BalanceState, Nothing> by featureFactory.create(
                name = "BalanceFeature",
                initialState = BalanceFeature.BalanceState.Loading(false),
                bootstrapper = RefreshSignal(),
                executor = BalanceProcessor(mainContext),
                reducer = BalanceReducer()
            ) {}

    // Emits a single action on start so the balance is loaded initially.
    internal class RefreshSignal() : Bootstrapper<Unit> by ActionBatch(Unit)
}
