/*
 * Tracks whether the account may withdraw by mapping the account info flow into a boolean state
 * flow, which serves as the value of the IS_WITHDRAWAL_ALLOWED flag.
 */
package app.account.flags

import app.account.AccountInfoManager
import sdui.resolve.AccountFlag
import sdui.resolve.AccountFlag.AccountFlagType
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.platform.DefaultScope

class WithdrawalAllowedState(
    accountInfoManager: AccountInfoManager,
    applicationScope: DefaultScope,
) : AccountFlag {
    private val stateFlow = accountInfoManager
        .accountInfoFlow()
        .filterNotNull()
        .map { it.isWithdrawalAllowed }
        .stateIn(applicationScope, SharingStarted.Eagerly, false)

    override val type: AccountFlagType = AccountFlagType.IS_WITHDRAWAL_ALLOWED

    override val value: StateFlow<Boolean> = stateFlow
}
