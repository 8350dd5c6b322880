/*
 * Drives the branded header view from two feature states and routes its clicks. Inside the
 * lifecycle's start/stop scope, balance and notification counter states are combined into an
 * EvviDexState. That state holds the logo and one view button per configured header button, minus
 * hidden deposit buttons. View actions become link opens or a notification-center navigation.
 * Attaching also registers an observer that loads the counter on create and another that refreshes
 * it on every start. The config and counter feature are internal so EvviDexLifecycleCallbacks can
 * read them.
 */
package pm.tech.block.branded_header.regular

import app.amounts.CurrencyFormatter
import app.balance.BalanceFeature
import app.balance.BalanceFeature.State.Status.Authenticated
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.image.ImageAdapter
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.ImmutableList as ItemList
import kotlinx.coroutines.flow.combine
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.navigation2.LinkManager
import app.navigation2.dispatch
import notifications.NotificationsCounterFeature
import pm.tech.block.branded_header.regular.EvviDexAppearanceConfig.Config.HeaderButton
import pm.tech.block.branded_header.regular.EvviDexView.EvviDexAction
import pm.tech.block.branded_header.regular.EvviDexView.EvviDexState
import pm.tech.block.branded_header.regular.EvviDexView.EvviDexState.EvviDexButton.Button
import pm.tech.block.branded_header.regular.EvviDexView.EvviDexState.EvviDexButton.IconButton
import pm.tech.block.branded_header.regular.EvviDexView.EvviDexState.EvviDexButton.LinkButton
import pm.tech.block.branded_header.regular.EvviDexView.EvviDexState.EvviDexButton.NotificationButton
import pm.tech.core.sdui.config.action.showScreen
import flags.state.LifecycleBinder
import app.navigation.screens.AppScreen
import store.asStateFlow
import views.asActionFlow

class EvviDexPresenter(
    internal val config: EvviDexAppearanceConfig.Config,
    internal val notificationsCounterFeature: NotificationsCounterFeature,
    private val balanceFeature: BalanceFeature,
    private val navigationDispatcher: EffectDispatcher,
    private val view: EvviDexView,
    private val amountFormatter: CurrencyFormatter,
    private val imageAdapter: ImageAdapter,
    private val linkManager: LinkManager,
) : LifecycleBinder {

    override fun attach(
        lifecycle: Lifecycle
    ) {
        super.attach(lifecycle)
        lifecycle.startStop {
            bindState(this)
            bindActions(this)
        }
        // Passing true keeps this observer registered, because it removes itself only when oneShot
        // is false.
        lifecycle.addObserver(EvviDexLifecycleCallbacks(true, lifecycle, this))
        // Refresh is sent on every onStart, so each return to the started state re-requests the
        // count. Load comes from the observer added above.
        lifecycle.addObserver(object: Lifecycle.LifecycleObserver {
            override fun onStart() {
                notificationsCounterFeature.notifyChange(NotificationsCounterFeature.Action.Refresh)
            }
        })
    }

    private fun bindState(
        scope: LifecycleScope
    ) {
        // combine waits until both flows have emitted, then rebuilds the full state, using the
        // latest value of the other flow, each time either one emits.
        scope.bind(
            combine(
                balanceFeature.asStateFlow(),
                notificationsCounterFeature.asStateFlow()
            ) { state, counterState ->
                val badgeCount = (counterState as? app.evvidex.EvviDexContract.State.Loaded)?.count ?: 0
                // Just before this, any counter state other than EvviDexContract.State.Loaded
                // gives badgeCount 0. The logo is adapted again on every emission.
                EvviDexState(
                    logo = imageAdapter.adapt(config.logo),
                    buttons = mapButtons(config.buttons, state, badgeCount)
                )

            }, view
        )
    }

    private fun bindActions(
        scope: LifecycleScope
    ) {
        scope.collect(
            view.asActionFlow()
        ) { action ->
            when (action) {
                is EvviDexAction.AppLinkClicked -> {
                    linkManager.open(action.appLink)
                }

                // Notification clicks ignore the current count and always dispatch showScreen for
                // the notification center.
                EvviDexAction.NotificationClicked -> {
                    dispatch(navigationDispatcher) {
                        showScreen(AppScreen.notification_center_screen)
                    }
                }
            }
        }
    }

    private fun mapButtons(
        appearanceButtons: List<HeaderButton>,
        balanceState: BalanceFeature.State,
        badgeCount: Int
    ): ItemList<EvviDexState.EvviDexButton> {
        // mapNotNull keeps config order and drops buttons that map to null, which only the deposit
        // button can do.
        return appearanceButtons
            .mapNotNull { button ->
                when (button) {
                    is HeaderButton.Deposit -> buildDepositButton(balanceState, button)
                    is HeaderButton.Icon -> IconButton(
                        linkToOpen = button.linkToOpen.appLink,
                        icon = imageAdapter.adapt(button.icon)
                    )

                    // The counter is capped at 99, and hasMore flags overflow. For example, 150
                    // gives counter 99 with hasMore true, while 99 gives 99 with false.
                    HeaderButton.NotificationButton -> NotificationButton(
                        counter = badgeCount.coerceAtMost(99),
                        hasMore = badgeCount > 99
                    )

                    is HeaderButton.Primary -> Button(
                        title = button.title,
                        linkToOpen = button.linkToOpen.appLink,
                        style = Button.ButtonStyle.PRIMARY
                    )

                    is HeaderButton.Secondary -> Button(
                        title = button.title,
                        linkToOpen = button.linkToOpen.appLink,
                        style = Button.ButtonStyle.SECONDARY
                    )
                }
            }
            .let { it.toImmutableList() }
    }

    private fun buildDepositButton(
        balanceState: BalanceFeature.State,
        button: HeaderButton.Deposit
    ): LinkButton? {
        // A non-Authenticated status, or an Authenticated status with a null balance, yields null
        // and hides the deposit button.
        return when (val status = balanceState.status) {
            is Authenticated -> {
                // With 0.0 available and 0.0 bonus, a text button with the configured title is
                // shown. Any positive amount shows the balance instead.
                status.balance?.let { balance ->
                    if (balance.available > 0.0 || balance.bonus > 0.0) {
                        val formattedAvailable = amountFormatter.format2(balance.available)
                        // The bonus is shown only when positive. For example, available 12.5 with
                        // bonus 0.0 gives balance format2(12.5) and bonus null.
                        val bonusAmount = if (balance.bonus > 0) {
                            amountFormatter.format2(balance.bonus)
                        } else {
                            null
                        }
                        LinkButton.BalanceButton(
                            linkToOpen = button.linkToOpen.appLink,
                            balance = formattedAvailable,
                            bonus = bonusAmount
                        )
                    } else {
                        LinkButton.TextButton(
                            linkToOpen = button.linkToOpen.appLink,
                            title = button.title
                        )
                    }
                }
            }

            else -> null
        }
    }
}
