/*
 * Builds the balance feature by wiring three inner pieces into a generic feature from the injected
 * FeatureFactory: an initializer that collects auth status and balance flows and emits actions, a
 * processor that turns each action into a message, and a reducer that folds messages into state.
 * The returned BalanceFeature only forwards state reads, intents, subscriptions and lifecycle
 * calls to that inner feature. The initializer and the processor both run in the one coroutine
 * context passed to createFeature.
 */
package app.balance

import app.account.balance.AccountBalance
import app.account.balance.BalanceManager
import account.session.AuthSessionStore
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import cancellation.Consumer
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class BalanceFeatureFactory internal constructor(
    private val featureFactory: FeatureFactory,
    private val authManager: AuthSessionStore,
    private val balanceManager: BalanceManager
) {

    /**
     * Each call with the default argument creates a fresh Job, so cancelling one feature's context
     * does not touch another's, and dispatching happens on Main.immediate.
     */
    fun createFeature(
        mainContext: CoroutineContext = Job() + Dispatchers.Main.immediate
    ): BalanceFeature {
        return BalanceFeatureImpl(mainContext)
    }

    /** The same as [createFeature], under the name the branded header builds it by. */
    fun create(): BalanceFeature = createFeature()

    private inner class BalanceFeatureImpl(context: CoroutineContext) : BalanceFeature {

        // The status starts as Unauthenticated, and the reducer never returns to it, because a
        // false auth status yields Unknown instead.
        private val feature = featureFactory.create(
            name = "BalanceFeatureFactory",
            initialState = BalanceFeature.State(BalanceFeature.State.Status.Unauthenticated),
            bootstrapper = BalanceInitializer(context),
            executor = BalanceProcessor(context),
            reducer = BalanceReducer()
        )

        override val state: BalanceFeature.State
            get() = feature.state

        override fun accept(intent: Unit) {
            feature.accept(intent)
        }

        // Both dispose and cancel forward to the same inner cancel.
        fun dispose() {
            feature.cancel()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<BalanceFeature.State>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<Nothing>): Cancellable {
            return feature.observe(consumer)
        }

        override fun start() = feature.start()
    }

    private inner class BalanceInitializer internal constructor(
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<BalanceAction>(mainContext) {

        /**
         * Two separate coroutines collect auth status and balance independently, so their actions
         * reach the processor in whatever order the flows emit.
         */
        override fun invoke() {
            scope.launch {
                authManager.authStatus
                    .collect { authenticated -> send(BalanceAction.UserAuthenticated(authenticated)) }
            }

            scope.launch {
                balanceManager.observeBalance(true)
                    .collect {
                        // Null balance emissions are dropped, so the state keeps its previous
                        // balance rather than clearing it.
                        if (it != null) {
                            send(BalanceAction.BalanceChanged(it))
                        }
                    }
            }
        }
    }

    /**
     * Actions are private to this factory, and only the initializer produces them.
     */
    private sealed class BalanceAction {
        data class UserAuthenticated(val authenticated: Boolean) : BalanceAction()
        data class BalanceChanged(val balance: AccountBalance) : BalanceAction()
    }

    private inner class BalanceProcessor internal constructor(mainContext: CoroutineContext) :
        CallbackExecutor<Unit, BalanceAction, BalanceFeature.State, BalanceMessage, Nothing>(mainContext) {
        /**
         * Each action maps one-to-one to a message, and the balance is flattened to its available
         * and bonus amounts.
         */
        override fun onAction(action: BalanceAction, getState: () -> BalanceFeature.State) {
            super.onAction(action, getState)
            when (action) {
                is BalanceAction.UserAuthenticated -> sendMessage(BalanceMessage.OnUserAuthenticated(action.authenticated))
                is BalanceAction.BalanceChanged -> sendMessage(
                    BalanceMessage.OnBalanceChanged(
                        action.balance.available,
                        action.balance.bonus
                    )
                )
            }
        }
    }

    private inner class BalanceReducer internal constructor() : Reducer<BalanceFeature.State, BalanceMessage> {
        override fun BalanceFeature.State.reduce(msg: BalanceMessage): BalanceFeature.State {
            return when (msg) {
                is BalanceMessage.OnUserAuthenticated -> {
                    // Example: from Authenticated(Balance(10.0, 2.0)), an authenticated=true
                    // message yields the same balance, while from Unknown or Unauthenticated it
                    // yields Authenticated(null).
                    if (msg.authenticated) {
                        // keeps the last known balance, if any
                        val newBalance = (this.status as? BalanceFeature.State.Status.Authenticated)?.balance
                        this.copy(status = BalanceFeature.State.Status.Authenticated(newBalance))
                    } else {
                        // A false auth status discards any balance and moves to Unknown, not
                        // Unauthenticated.
                        BalanceFeature.State(BalanceFeature.State.Status.Unknown)
                    }
                }
                is BalanceMessage.OnBalanceChanged -> {
                    // Any balance change sets Authenticated with the new amounts whatever the
                    // current status is, including Unknown.
                    this.copy(
                        status = BalanceFeature.State.Status.Authenticated(
                            BalanceFeature.State.Status.Authenticated.Balance(
                                available = msg.available,
                                bonus = msg.bonus
                            )
                        )
                    )
                }
            }
        }

    }

    /**
     * Messages carry plain doubles, so the reducer never sees AccountBalance.
     */
    private sealed class BalanceMessage {
        data class OnUserAuthenticated(val authenticated: Boolean) : BalanceMessage()
        data class OnBalanceChanged(val available: Double, val bonus: Double) : BalanceMessage()
    }
}
