/*
 * While the lifecycle runs the block given to startStop, this collects the balance screen's
 * effects and sends matching click events to analytics. ShowEffect yields nothing, RefreshEffect
 * becomes a deposit-click event and HideEffect becomes a withdraw-click event.
 * BalanceFeaturePresenter reads the same effects separately, to navigate and to reload.
 */
package pm.tech.block.balance

import analytics.Analytics
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import binding.startStop
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.balance.BalanceScreen.BalanceEffect
import app.event.AccountEvent
import app.header.content.callbackFlow

class BalanceClickPresenter(
    private val view: BalanceScreen,
    private val analytics: Analytics
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            observeClicks(this)
        }
    }

    private fun observeClicks(scope: LifecycleScope) {
        val clicksFlow = view.callbackFlow<BalanceEffect>()

        // mapNotNull drops the null returned for ShowEffect, so only the two button effects are
        // tracked.
        scope.bindToConsumer(clicksFlow.mapNotNull {
            when(it) {
                is BalanceEffect.ShowEffect -> null
                BalanceEffect.RefreshEffect -> AccountEvent.BalanceInfoEvent(AccountEvent.BalanceInfoEvent.BalanceInfoClick.DEPOSIT_CLICK)
                BalanceEffect.HideEffect -> AccountEvent.BalanceInfoEvent(AccountEvent.BalanceInfoEvent.BalanceInfoClick.WITHDRAW_CLICK)
            }
        }) {
            analytics.track(it)
        }
    }
}
