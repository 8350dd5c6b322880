/*
 * Drives a header view from two feature states and routes the view's events to navigation. On
 * attach it starts, inside the lifecycle's start/stop scope, both the collection of combined
 * balance and notification-counter states into view states and the handling of view events. Two
 * lifecycle observers refresh the counter on create and stop it on destroy. Each state maps the
 * configured buttons in order, and clicks are resolved against that same config list to find the
 * action to dispatch.
 */
package app.header.presenter

import app.amounts.CurrencyFormatter
import app.balance.BalanceFeature
import app.component.param.createAction
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.eventFlow
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import evvidex.NotificationsCounterFeature
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.combine
import lifecycle.bridge.Lifecycle
import pm.tech.block.branded_header_v2.regular.EvviDexAppearanceConfigV2
import pm.tech.core.sdui.EvviDexButtonConfig

internal class EvviDexPresenter(
    private val config: EvviDexAppearanceConfigV2,
    private val notificationsCounterFeature: NotificationsCounterFeature,
    private val balanceFeature: BalanceFeature,
    private val navigationDispatcher: EffectDispatcher,
    private val view: EvviDexView,
    private val buttonAdapter: ButtonEntityAdapter,
    private val amountFormatter: CurrencyFormatter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)

        lifecycle.startStop {
            collectHeaderState()

            handleEvents()
        }

        // Sends Refresh once on create when any button has a notification badge; the listener
        // stays registered because keepObserver keeps its default of true.
        lifecycle.addObserver(HeaderLifecycleListener(lifecycle = lifecycle, presenter = this))
        // Stops the notifications counter on destroy, pairing with the Refresh sent on create.
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            override fun onDestroy() {
                notificationsCounterFeature.accept(NotificationsCounterFeature.Intent.Stop)
            }
        })
    }

    /**
     * Builds a new view state whenever either flow emits; any counter state other than Loaded
     * counts as zero.
     */
    private fun LifecycleScope.collectHeaderState() = combine(
        balanceFeature.toStateFlow(),
        notificationsCounterFeature.toStateFlow(),
    ) { balance, badge ->
        val count = (badge as? NotificationsCounterFeature.State.Loaded)?.count ?: 0

        DiscoveryContract.ViewState(
            buttons = config.buttons.mapButtons(balance, count)
        )
    }.collectInto(view)

    private fun LifecycleScope.handleEvents() = view.eventFlow().collectIt { event ->
        when (event) {
            DiscoveryContract.Action.Noop -> Unit

            DiscoveryContract.Action.Idle -> {
                // Idle dispatches the first Balance config's action, and does nothing when no
                // Balance entry exists or its action is null.
                config.buttons.firstOrNull { it is EvviDexButtonConfig.Balance }
                    ?.action
                    ?.let { navigationDispatcher.emit(createAction(it)) }
            }

            is DiscoveryContract.Action.ButtonClicked -> {
                // The clicked id must match a configured Button, since first throws
                // NoSuchElementException otherwise; a null action emits nothing.
                config.buttons
                    .filterIsInstance<EvviDexButtonConfig.Button>()
                    .first { it.button.id == event.id }
                    .button
                    .action
                    ?.let { navigationDispatcher.emit(createAction(it)) }
            }
        }
    }

    /**
     * Keeps config order; mapNotNull drops the balance entry whenever mapBalanceButton returns
     * null.
     */
    private fun List<EvviDexButtonConfig>.mapButtons(
        balanceState: BalanceFeature.State,
        notificationsCount: Int,
    ): List<DiscoveryContract.ViewState.Item> = mapNotNull { buttonConfig ->
        when (buttonConfig) {
            is EvviDexButtonConfig.Balance -> balanceState.mapBalanceButton()

            is EvviDexButtonConfig.Button -> DiscoveryContract.ViewState.Item.Button(
                id = buttonConfig.button.id,
                buttonEntity = buttonAdapter.adapt(buttonConfig.button),
                badge = when (val badge = buttonConfig.badge) {
                    null -> null

                    is EvviDexButtonConfig.Badge.Notification -> {
                        // Counts above 99 are capped with a suffix flag: 150 gives count 99 with
                        // addSuffix true, while 99 gives 99 with false.
                        DiscoveryContract.ViewState.Item.Button.Badge.Notification(
                            count = if (notificationsCount > 99) 99 else notificationsCount,
                            addSuffix = notificationsCount > 99,
                        )
                    }
                }
            )
        }
    }

    /**
     * Returns null unless the status is Authenticated and its balance is non-null, so the balance
     * item disappears from the header.
     */
    private fun BalanceFeature.State.mapBalanceButton(): DiscoveryContract.ViewState.Item? {
        return (status as? BalanceFeature.State.Status.Authenticated)
            ?.balance
            ?.let { balance ->
                val currencyType = CurrencyFormatter.CurrencyType.SymbolType

                DiscoveryContract.ViewState.Item.Balance(
                    main = amountFormatter.format2(
                        amount = balance.available,
                        currencyType = currencyType,
                    ),
                    bonus = if (balance.bonus != 0.0) {
                        // The bonus appears only when it is not exactly 0.0; both amounts use the
                        // symbol currency format.
                        DiscoveryContract.ViewState.Item.Balance.Bonus(
                            value = amountFormatter.format2(amount = balance.bonus, currencyType = currencyType),
                        )
                    } else {
                        null
                    }
                )

            }
    }

    /**
     * With keepObserver set to false, the listener would remove itself after its first onCreate.
     */
    private class HeaderLifecycleListener(
        private val keepObserver: Boolean = true,
        private val lifecycle: Lifecycle,
        private val presenter: EvviDexPresenter
    ) : Lifecycle.LifecycleObserver {

        override fun onCreate() {
            with(presenter) {
                if (config.buttons.any { it.badgeNotification != null }) {
                    notificationsCounterFeature.accept(NotificationsCounterFeature.Intent.Refresh)
                }
            }
            if (!keepObserver) {
                lifecycle.removeObserver(this)
            }
        }
    }
}
