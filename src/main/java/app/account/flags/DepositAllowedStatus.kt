/*
 * Maps account info to whether deposits are allowed and exposes the result as the
 * IS_DEPOSIT_ALLOWED AccountFlag through a StateFlow in the application scope.
 */
package app.account.flags

import app.account.AccountInfoManager
import app.platform.DefaultScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import sdui.resolve.AccountFlag
import sdui.resolve.AccountFlag.AccountFlagType

internal class DepositAllowedStatus(
    accountInfoManager: AccountInfoManager,
    applicationScope: DefaultScope
) : AccountFlag {
    private val status = AccountFlagType.IS_DEPOSIT_ALLOWED

    /**
     * Upstream starts only on first subscription and then stays active. Null info is filtered out,
     * so an earlier true survives when the info later becomes null.
     */
    private val flow: StateFlow<Boolean> = accountInfoManager
        .accountInfoFlow()
        .filterNotNull()
        .map { it.isDepositAllowed }
        .stateIn(applicationScope, SharingStarted.Lazily, false)

    override val type: AccountFlagType
        get() = status

    override val value: StateFlow<Boolean>
        get() = flow
}
