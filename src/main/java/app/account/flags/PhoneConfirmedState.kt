/*
 * Tracks whether the account's phone is confirmed by mapping the account info flow into a boolean
 * state flow, which serves as the value of the PHONE_CONFIRMED flag.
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

class PhoneConfirmedState(
    accountInfoManager: AccountInfoManager,
    applicationScope: DefaultScope,
) : AccountFlag {
    private val stateFlow = accountInfoManager
        .accountInfoFlow()
        .filterNotNull()
        .map { it.isPhoneConfirmed }
        .stateIn(applicationScope, SharingStarted.Eagerly, false)

    override val type: AccountFlagType = AccountFlagType.PHONE_CONFIRMED

    override val value: StateFlow<Boolean> = stateFlow
}
