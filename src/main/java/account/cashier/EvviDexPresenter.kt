/*
 * Builds the header's button row and handles its clicks. It combines the balance,
 * notification-counter and account-info streams into a view state for the view, and maps the
 * view's click events to navigation actions. Both run in the scope that lifecycle.startStop
 * provides once attach is called. The counter feature is started on create only when a configured
 * button has a counter badge, and it is stopped on destroy. Buttons keep their config order, and a
 * deposit button is left out while the balance is not authenticated.
 */
package account.cashier

import account.cashier.EvviDexView.ViewState.Item
import account.cashier.EvviDexView.Action as ViewAction
import app.account.AccountInfo
import app.account.AccountInfoManager
import app.balance.BalanceFeature
import app.component.param.createAction
import bounty.button.ButtonEntityAdapter
import kotlinx.coroutines.flow.combine
import app.amounts.CurrencyFormatter
import app.image.ImageAdapter
import kotlinx.collections.immutable.toImmutableList
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.evvidex.EvviDexContract as NotificationsCounterFeature
import pm.tech.block.branded_header_v3.regular.EvviDexAppearanceConfigV3
import pm.tech.core.sdui.EvviDexButtonConfigV3
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import app.selvara.startStop
import store.states
import views.events

class EvviDexPresenter(
    private val config: EvviDexAppearanceConfigV3,
    private val notificationsCounterFeature: NotificationsCounterFeature,
    private val balanceFeature: BalanceFeature,
    private val navigationDispatcher: EffectDispatcher,
    private val view: EvviDexView,
    private val buttonAdapter: ButtonEntityAdapter,
    private val amountFormatter: CurrencyFormatter,
    private val imageAdapter: ImageAdapter,
    private val accountInfoManager: AccountInfoManager,
) : LifecycleBinder {

    /**
     * Calls super first, then registers the observers; nothing is observed until the lifecycle is
     * attached here.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)

        lifecycle.startStop {
            observeBalanceState(this)
            observeNavigation(this)
        }

        // With keepSubscribed = true the listener stays registered, so every later create runs its
        // start check again.
        lifecycle.addObserver(
            LifecycleListener(
                keepSubscribed = true,
                lifecycle = lifecycle,
            ),
        )

        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                // Sends Stop on every destroy, whether or not Start was sent on create.
                override fun onDestroy() {
                    notificationsCounterFeature.accept(
                        NotificationsCounterFeature.Intent.Stop,
                    )
                }
            },
        )
    }

    /**
     * Sends Start to the counter feature on create, and only when at least one configured button
     * declares a counterBadge.
     */
    private inner class LifecycleListener(
        // When false, the listener removes itself after the first call
        private val keepSubscribed: Boolean,
        private val lifecycle: Lifecycle,
    ) : Lifecycle.LifecycleObserver {
        override fun onCreate() {
            if (
                config.buttons.let { list ->
                    list.any { it.counterBadge != null }
                }
            ) {
                notificationsCounterFeature.accept(
                    NotificationsCounterFeature.Intent.Start,
                )
            }

            if (!keepSubscribed) {
                lifecycle.removeObserver(this)
            }
        }
    }

    private fun observeBalanceState(scope: LifecycleScope) {
        // combine emits only once each of the three flows has emitted. After that, any new
        // balance, counter or account value rebuilds the whole button list.
        val flow = combine(
            balanceFeature.states,
            notificationsCounterFeature.states,
            accountInfoManager.observeAccountInfo(),
        ) { state, counterState, accountInfo ->
            EvviDexView.ViewState(
                buttons = createButtons(
                    config = config.buttons,
                    balanceState = state,
                    notificationsCount = counterState
                        .let { it as? NotificationsCounterFeature.State.Loaded }
                        ?.count
                        ?: 0,
                    accountInfo,
                ),
            )
        }

        // Hands the combined view-state flow to the scope, bound to the view.
        scope.bind(flow, view)
    }

    private fun createButtons(
        config: List<EvviDexButtonConfigV3>,
        balanceState: BalanceFeature.State,
        notificationsCount: Int,
        accountInfo: AccountInfo?,
    ) = buildList {
        // Walks the config in order. A null item, which only the deposit branch can produce, is
        // dropped, so the list can be shorter than the config.
        config.forEach { button ->
            val item = when (button) {
                is EvviDexButtonConfigV3.Button -> {
                    Item.ButtonItem(
                        id = button.buttonConfig.id,
                        buttonEntity = buttonAdapter.adapt(
                            button.buttonConfig,
                        ),
                        badge = button.badge?.let { notification ->
                            val maxCount = 99

                            // Caps the shown count at 99 and flags overflow. For example, 150
                            // gives count 99 with addSuffix true, 99 gives 99 with false, and a
                            // counter that is not Loaded gives 0 with false.
                            when (notification) {
                                is EvviDexButtonConfigV3.Badge.Notification -> Item.ButtonItem.Badge.CountBadge(
                                    count = minOf(
                                        notificationsCount,
                                        maxCount,
                                    ),
                                    addSuffix = notificationsCount > maxCount,
                                )
                            }
                        },
                    )
                }

                is EvviDexButtonConfigV3.Deposit -> {
                    // Returns null unless the balance status is Authenticated, so the deposit
                    // button disappears while signed out.
                    depositButton(
                        balanceState = balanceState,
                        config = button,
                        accountInfo = accountInfo,
                    )
                }
            }

            if (item != null) {
                add(
                    element = item,
                )
            }
        }
    }.toImmutableList()

    /**
     * Shows available plus bonus. For example, 10.0 available and 5.0 bonus are formatted as 15.0.
     */
    private fun depositButton(
        balanceState: BalanceFeature.State,
        config: EvviDexButtonConfigV3.Deposit,
        accountInfo: AccountInfo?,
    ): Item.DepositItem? =
        (balanceState.status as? BalanceFeature.State.Status.Authenticated)
            ?.balance
            ?.let { b ->
                val amount = b.available + b.bonus
                Item.DepositItem(
                    id = config.id,
                    text = when {
                        // Uses the configured text only for a known account with no deposits and a
                        // total of exactly 0.0. With no account info, or any deposit history, even
                        // a zero total is shown formatted.
                        accountInfo != null && !accountInfo.hasDeposits && amount == 0.0 -> config.text
                        else -> amountFormatter.format(amount)
                    },
                    icon = imageAdapter.adapt(
                        config.icon,
                    ),
                )
            }

    private fun observeNavigation(
        scope: LifecycleScope,
    ) {
        val flow = view.events

        scope
            .observe(
                flow,
            ) { action ->
                when (action) {
                    is ViewAction.ButtonClicked -> {
                        // first throws if no configured button has the clicked id, so view ids
                        // must come from this config. A button with no behavior dispatches
                        // nothing.
                        config.buttons
                            .first { it.id == action.id }
                            .behavior
                            ?.let {
                                navigationDispatcher.dispatch(
                                    createAction(it),
                                )
                            }
                    }

                    // Idle carries no click and is ignored.
                    ViewAction.Idle -> Unit
                }
            }
    }
}
