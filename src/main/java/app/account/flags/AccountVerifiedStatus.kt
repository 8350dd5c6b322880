/*
 * Exposes the account's verified state as the ACCOUNT_VERIFIED AccountFlag, derived from the
 * account info stream and held in a StateFlow shared in the application scope.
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

internal class AccountVerifiedStatus(
    accountInfoManager: AccountInfoManager,
    applicationScope: DefaultScope
) : AccountFlag {
    private val status = AccountFlagType.ACCOUNT_VERIFIED

    /**
     * Null account info is skipped, so the flag keeps its last value instead of resetting to
     * false. Collection starts on the first subscriber, and until an emission arrives the value
     * reads false.
     */
    private val flow: StateFlow<Boolean> = accountInfoManager
        .accountInfoFlow()
        .filterNotNull()
        .map { it.isVerified }
        .stateIn(applicationScope, SharingStarted.Lazily, false)

    override val type: AccountFlagType
        get() = status

    override val value: StateFlow<Boolean>
        get() = flow
}
