/*
 * Builds the branded header's view state from the balance, the notification counter, the header
 * feature's state and the current page index, and routes the view's events to navigation or to the
 * header feature. attach launches three collectors inside the scope that startStop provides. It
 * registers a resume observer that refreshes the counter when any configured button carries a
 * badge, and it refreshes the counter on every start. Each button click is resolved by its id
 * against config.buttons. A nav click pops through navigation or sends GoBackIntent, and
 * goBackAllowed at that moment picks which one.
 */
package app.branded.header

import app.aba.header.AbaHeaderFeature
import app.amounts.CurrencyFormatter
import app.balance.BalanceFeature
import app.branded.header.EvviDexContract.ViewState
import app.component.param.createAction
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.component.ScrollAwarePlugin
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import bounty.button.ButtonEntityAdapter
import evvidex.NotificationsCounterFeature
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.Lifecycle.LifecycleObserver
import pm.tech.block.branded_header_v2.aba.AbaHeaderAppearanceConfigV2
import pm.tech.core.sdui.EvviDexButtonConfig
import pm.tech.core.sdui.config.action.pop

class EvviDexPresenter(
    private val config: AbaHeaderAppearanceConfigV2,
    private val notificationsCounterFeature: NotificationsCounterFeature,
    private val balanceFeature: BalanceFeature,
    private val abaHeaderFeature: AbaHeaderFeature,
    private val navigationDispatcher: EffectDispatcher,
    private val view: EvviDexContract,
    private val buttonAdapter: ButtonEntityAdapter,
    private val amountFormatter: CurrencyFormatter,
): LifecycleBinder, ScrollAwarePlugin {
    /**
     * Starts at 0. Any value above 1 forces the Back nav button.
     */
    private val pageIndex = MutableStateFlow(0)

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)

        lifecycle.startStop {
            collectHeaderState()
            handleActions()
            observeBalanceVisibility()
        }

        // With keepAlive set to true the observer stays registered, so the badge check runs on
        // every resume and not only the first.
        lifecycle.addObserver(
            HeaderLifecycleCallback(
                keepAlive = true,
                lifecycle = lifecycle,
                presenter = this@EvviDexPresenter,
            )
        )

        // Refreshes the counter on every start, even when no button is configured with a badge.
        lifecycle.addObserver(object : LifecycleObserver {
            override fun onStart() {
                notificationsCounterFeature.accept(NotificationsCounterFeature.Intent.Refresh)
            }
        })
    }

    override fun setPageIndex(index: Int) {
        pageIndex.value = index
    }

    private fun LifecycleScope.collectHeaderState() {
        // combine emits only once all four sources have a value. After that, a change in any of
        // them rebuilds the whole ViewState.
        val buttonsState = combine(
            balanceFeature.toStateFlow(),
            notificationsCounterFeature.toStateFlow(),
            abaHeaderFeature.toStateFlow(),
            pageIndex
        ) { balanceStatus, notificationStatus, abaHeaderStatus, pageIndex ->
            val count = when (notificationStatus) {
                is NotificationsCounterFeature.State.Loaded -> notificationStatus.count
                else -> 0
            }
            // The count falls back to 0 unless the counter state is Loaded.
            ViewState(
                buttons = buildHeaderButtons(config.buttons, balanceStatus, count),
                navButton = if (abaHeaderStatus.goBackAllowed || pageIndex > 1) {
                    // For example, pageIndex 2 shows Back even when goBackAllowed is false.
                    // Indexes 0 and 1 fall through to Logo or Close.
                    ViewState.NavButton.Back
                } else if (!config.closeActionAllowed) {
                    ViewState.NavButton.Logo
                } else {
                    ViewState.NavButton.Close
                },
                refreshButton = if (config.forceShowRefresh || abaHeaderStatus.refreshButton != null) {
                    // A forced refresh button with a null feature button state still appears, with
                    // isLoading false. Only LoadingState sets isLoading to true.
                    ViewState.RefreshButton(
                        isLoading = abaHeaderStatus.refreshButton is AbaHeaderFeature.AbaHeaderState.ButtonState.LoadingState
                    )
                } else null
            )
        }

        buttonsState.collectTo(view)
    }

    private fun BalanceFeature.State.buildBalanceButton(): ViewState.HeaderItem.Balance? {
        // Yields an item only for Authenticated with a non-null balance. Otherwise it returns
        // null, and mapNotNull in buildHeaderButtons drops the balance slot.
        return when (val status = status) {
            is BalanceFeature.State.Status.Authenticated -> {
                status.balance?.let { balance ->
                    val symbol = CurrencyFormatter.CurrencyType.SymbolType
                    ViewState.HeaderItem.Balance(
                        main = amountFormatter.format2(balance.available, symbol),
                        bonus = if (balance.bonus != 0.0) {
                            // The bonus line is left out only when the bonus is exactly 0.0.
                            ViewState.HeaderItem.Balance.Bonus(amountFormatter.format2(balance.bonus, symbol))
                        } else null
                    )
                }
            }

            else -> null
        }
    }

    /**
     * Keeps the configured order of buttons.
     */
    private fun buildHeaderButtons(
        buttons: List<EvviDexButtonConfig>,
        balanceStatus: BalanceFeature.State,
        counter: Int
    ): List<ViewState.HeaderItem> = buttons.mapNotNull { button ->
        when (button) {
            is EvviDexButtonConfig.Balance -> {
                balanceStatus.buildBalanceButton()
            }
            is EvviDexButtonConfig.Button -> ViewState.HeaderItem.Button(
                id = button.button.id,
                buttonEntity = buttonAdapter.adapt(button.button),
                badge = when (button.badge) {
                    is EvviDexButtonConfig.Badge.Notification -> {
                        // The count is capped for display. A counter of 150 becomes count 99 with
                        // addSuffix true, while a counter of 99 stays 99 with addSuffix false.
                        ViewState.HeaderItem.Button.BadgeState.Notification(
                            count = if (counter > 99) 99 else counter,
                            addSuffix = counter > 99
                        )
                    }
                    null -> null
                }
            )
        }
    }

    private fun LifecycleScope.handleActions() {
        collect(view.callbackFlow()) { action ->
            when (action) {
                is EvviDexContract.EvviDexEvent.ButtonClicked -> {
                    // first throws NoSuchElementException when no Button config has the clicked
                    // id.
                    val button = config.buttons.filterIsInstance<EvviDexButtonConfig.Button>().first {
                        it.button.id == action.id
                    }
                    // A button without an action emits nothing.
                    button.button.action?.let { navigationDispatcher.emit(it.createAction()) }
                }

                EvviDexContract.EvviDexEvent.BalanceClicked -> {
                    // Only the first Balance entry's action is used.
                    config.buttons.firstOrNull {
                        it is EvviDexButtonConfig.Balance
                    }?.action?.let { action ->
                        navigationDispatcher.emit(action.createAction())
                    }
                }

                EvviDexContract.EvviDexEvent.NavButtonClicked -> {
                    // Pops only when the feature cannot go back itself. In the other case
                    // observeBalanceVisibility sends GoBackIntent, so exactly one of the two paths
                    // acts.
                    if (!abaHeaderFeature.state.goBackAllowed) {
                        navigationDispatcher.dispatch { pop() }
                    }
                }

                // Refresh clicks are handled in observeBalanceVisibility, which turns them into
                // RefreshIntent.
                EvviDexContract.EvviDexEvent.RefreshButtonClicked -> Unit
            }
        }
    }

    private fun LifecycleScope.observeBalanceVisibility() {
        // Reads view.callbackFlow() separately from handleActions. It turns nav and refresh events
        // into header intents and binds them to abaHeaderFeature. Balance and button clicks map to
        // null and are dropped.
        bindToFeature(
            view.callbackFlow().mapNotNull { event ->
                when (event) {
                    EvviDexContract.EvviDexEvent.BalanceClicked,
                    is EvviDexContract.EvviDexEvent.ButtonClicked -> null

                    EvviDexContract.EvviDexEvent.NavButtonClicked -> {
                        if (abaHeaderFeature.state.goBackAllowed) {
                            AbaHeaderFeature.AbaHeaderIntent.GoBackIntent
                        } else null
                    }

                    EvviDexContract.EvviDexEvent.RefreshButtonClicked -> {
                        AbaHeaderFeature.AbaHeaderIntent.RefreshIntent
                    }
                }
            },
            abaHeaderFeature
        )
    }

    // Unsubscribes itself after the first resume unless keepAlive is set
    private class HeaderLifecycleCallback(
        private val keepAlive: Boolean,
        private val lifecycle: Lifecycle,
        private val presenter: EvviDexPresenter,
    ) : LifecycleObserver {
        override fun onResume() {
            // An empty button list skips the check. Otherwise the counter is refreshed only if
            // some button has a non-null badgeNotification.
            presenter.config.buttons.takeIf { it.isNotEmpty() }?.let { buttons ->
                val hasBadges = buttons.any { it.badgeNotification != null }
                if (hasBadges) {
                    presenter.notificationsCounterFeature.accept(NotificationsCounterFeature.Intent.Refresh)
                }
            }
            if (!keepAlive) {
                lifecycle.removeObserver(this)
            }
        }
    }
}
