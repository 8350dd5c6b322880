package app.account

import app.account.balance.AccountBalance
import app.account.balance.BalanceManager
import app.store2.StoreFactory
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.tech.block.balance.BalanceBlock
import pm.tech.block.balance.BalanceFeature.BalanceIntent
import pm.tech.block.balance.BalanceFeature.BalanceState
import pm.tech.block.menu.group.MenuGroupComponent
import pm.tech.block.menu.group.MenuGroupContract
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The rules under the balance screen's block and the menu's groups.
 */
@RunWith(RobolectricTestRunner::class)
class AccountBlocksFeaturesTest {

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    /** A refused balances call leaves the block in the state shown as its error; a reload then shows the amounts. */
    @Test
    fun aRefusedBalanceShowsTheErrorAndAReloadTheAmounts() {
        val calls = AtomicInteger()
        val manager = object : BalanceManager {
            override suspend fun refreshBalance(): MwResult<AccountBalance, NetworkError<ApmError>> =
                if (calls.getAndIncrement() == 0) MwResult.ErrorResult(NetworkError.NetworkFailure(IOException("offline")))
                else MwResult.SuccessResult(AccountBalance("TZS", available = 120.0, bonus = 15.0, total = 135.0, unsettledBets = 5.0, pendingWithdraw = 30.0))
            override fun balanceFlow(refresh: Boolean): StateFlow<AccountBalance?> = MutableStateFlow(null)
        }
        val feature = BalanceBlock(StoreFactory(), manager).createFeature(Dispatchers.Unconfined)

        waitFor { feature.state == BalanceState.IdleState }
        assertEquals(BalanceState.IdleState, feature.state)
        feature.accept(BalanceIntent.Reload(isRequestedBySwipeToRefresh = false))
        waitFor { feature.state is BalanceState.Loaded }
        assertEquals(BalanceState.Loaded(total = 135.0, unsettledBets = 5.0, pendingWithdrawBets = 30.0, available = 120.0, bonus = 15.0), feature.state)
    }

    /** A menu group starts as the config says; each tap on its title opens or closes it. */
    @Test
    fun aMenuGroupTogglesOnEachTap() {
        val group = MenuGroupComponent(StoreFactory()).createStore(Dispatchers.Unconfined, initiallyExpanded = true)
        assertEquals(MenuGroupContract.State(isExpanded = true), group.state)
        group.accept(MenuGroupContract.Intent.ToggleClicked)
        assertEquals(MenuGroupContract.State(isExpanded = false), group.state)
        group.accept(MenuGroupContract.Intent.ToggleClicked)
        assertEquals(MenuGroupContract.State(isExpanded = true), group.state)
    }
}
