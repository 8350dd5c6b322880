/*
 * Builds a feature that follows the account balance from BalanceManager and exposes it as state.
 * BalanceObserver, as the bootstrapper, collects balance updates and sends each non-null one as an
 * action. BalanceProcessor turns that action into a message holding total, bonus and available,
 * and it answers the Reload intent by asking the manager to reload. BalanceReducer then replaces
 * the state with Loaded, so the state stays Idle until the first balance arrives.
 * BalanceInfoFeatureImpl wraps the feature made by FeatureFactory and forwards every call to it.
 */
package pm.tech.block.balance_info

import app.account.balance.AccountBalance
import app.account.balance.BalanceManager
import cancellation.Consumer
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class BalanceInfoFeatureFactory constructor(
    private val featureFactory: FeatureFactory,
    private val balanceManager: BalanceManager
) {

    /**
     * The default argument is evaluated on each call, so every feature gets its own SupervisorJob
     * on the main dispatcher unless a context is passed. With a SupervisorJob, one failed child
     * coroutine does not cancel the others.
     */
    fun createFeature(mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()): BalanceInfoFeature {
        return BalanceInfoFeatureImpl(mainContext)
    }

    sealed class BalanceInfoAction {
        data class BalanceChanged(val balance: AccountBalance) : BalanceInfoAction()
    }

    sealed class BalanceMessage {
        data class BalanceChanged(
            val total: Double,
            val bonus: Double,
            val available: Double
        ) : BalanceMessage()
    }

    // Relays every non-null balance update as an action.
    inner class BalanceObserver constructor(mainContext: CoroutineContext) : ScopedRelayHolder<BalanceInfoAction>(mainContext) {

        override fun invoke() {
            scope.launch {
                balanceManager.observe(true).collect {
                    // Nulls are skipped, so the state keeps its last loaded balance instead of
                    // reverting.
                    if (it != null) {
                        send(BalanceInfoAction.BalanceChanged(it))
                    }
                }
            }
        }
    }

    inner class BalanceProcessor constructor(mainContext: CoroutineContext) :
        CallbackExecutor<BalanceInfoFeature.FeatureAction, BalanceInfoAction, BalanceInfoFeature.FeatureState, BalanceMessage, Nothing>(mainContext) {

        /**
         * Copies the three amounts out of AccountBalance, so the reducer works only with plain
         * Doubles.
         */
        override fun onAction(action: BalanceInfoAction, getState: () -> BalanceInfoFeature.FeatureState) {
            when (action) {
                is BalanceInfoAction.BalanceChanged -> sendMessage(
                    BalanceMessage.BalanceChanged(
                        action.balance.total,
                        action.balance.bonus,
                        action.balance.available
                    )
                )
            }
        }

        override fun onIntent(intent: BalanceInfoFeature.FeatureAction, getState: () -> BalanceInfoFeature.FeatureState) {
            when (intent) {
                // Reload only triggers the manager; any new balance reaches the state through
                // BalanceObserver's collection, not through this call.
                BalanceInfoFeature.FeatureAction.Reload -> scope.launch {
                    balanceManager.reload()
                }
            }
        }
    }

    inner class BalanceReducer : Reducer<BalanceInfoFeature.FeatureState, BalanceMessage> {

        /**
         * The previous state is ignored and every BalanceChanged yields a fresh Loaded. For
         * example, Idle with a message of (100.0, 20.0, 80.0) becomes Loaded(100.0, 20.0, 80.0).
         */
        override fun BalanceInfoFeature.FeatureState.reduce(msg: BalanceMessage): BalanceInfoFeature.FeatureState {
            return when (msg) {
                is BalanceMessage.BalanceChanged ->
                    BalanceInfoFeature.FeatureState.Loaded(msg.total, msg.bonus, msg.available)
            }
        }
    }

    // Forwards every call to the feature built by the factory.
    private inner class BalanceInfoFeatureImpl constructor(context: CoroutineContext) :
        BalanceInfoFeature,
        Feature<BalanceInfoFeature.FeatureAction, BalanceInfoFeature.FeatureState, Nothing> {

        /**
         * This is created once per instance. The same context goes to both the executor and the
         * bootstrapper, so their coroutines share one dispatcher and one job.
         */
        private val feature: Feature<BalanceInfoFeature.FeatureAction, BalanceInfoFeature.FeatureState, Nothing> = featureFactory.create(
            name = "BalanceInfoFeature",
            initialState = BalanceInfoFeature.FeatureState.Idle,
            reducer = BalanceReducer(),
            executor = BalanceProcessor(context),
            bootstrapper = BalanceObserver(context)
        )

        override val state: BalanceInfoFeature.FeatureState get() = feature.state
        override fun start() = feature.start()

        override fun cancel() = feature.cancel()

        override fun subscribe(consumer: Consumer<BalanceInfoFeature.FeatureState>) = feature.subscribe(consumer)

        override fun observe(consumer: Consumer<Nothing>) = feature.observe(consumer)

        override fun accept(intent: BalanceInfoFeature.FeatureAction) = feature.accept(intent)
    }
}
