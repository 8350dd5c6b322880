package app.account.balance

import kotlinx.coroutines.flow.StateFlow
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The signed-in user's balance: one fetch on demand, and a flow of the last known balance.
 * The callers' other names for the same two calls are kept as defaults.
 */
interface BalanceManager {

    suspend fun refreshBalance(): MwResult<AccountBalance, NetworkError<ApmError>>

    /**
     * With refresh set, a fetch starts for a signed-in user; the flow holds null until a balance is known.
     */
    fun balanceFlow(refresh: Boolean): StateFlow<AccountBalance?>

    suspend fun refresh(): MwResult<AccountBalance, NetworkError<ApmError>> = refreshBalance()

    suspend fun fetchBalance(): MwResult<AccountBalance, NetworkError<ApmError>> = refreshBalance()

    suspend fun reload(): MwResult<AccountBalance, NetworkError<ApmError>> = refreshBalance()

    fun observe(refresh: Boolean): StateFlow<AccountBalance?> = balanceFlow(refresh)

    fun observeBalance(refresh: Boolean): StateFlow<AccountBalance?> = balanceFlow(refresh)
}
