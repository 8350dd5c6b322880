/*
 * Exposes whether the account email is confirmed as the EMAIL_CONFIRMED AccountFlag, derived
 * lazily from the account info stream.
 */
package app.account.flags

import app.account.AccountInfoManager
import app.platform.DefaultScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import sdui.resolve.AccountFlag
import sdui.resolve.AccountFlag.AccountFlagType

internal class EmailConfirmedStatus(
    accountInfoManager: AccountInfoManager,
    coroutineScope: DefaultScope
) : AccountFlag {
    private val status = AccountFlagType.EMAIL_CONFIRMED
    /**
     * Null account info is mapped to false rather than filtered out, so the flag drops back to
     * false whenever the info becomes null.
     */
    private val flow: StateFlow<Boolean> = accountInfoManager
        .accountInfoFlow()
        .map { it?.isEmailConfirmed ?: false }
        .stateIn(coroutineScope, SharingStarted.Lazily, false)

    override val type: AccountFlagType
        get() = status

    override val value: StateFlow<Boolean>
        get() = flow
}
