/*
 * Reports whether the account has an email address as the EMAIL_SET AccountFlag, computed from the
 * account info stream into a lazily started StateFlow.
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

internal class EmailSetStatus(
    accountInfoManager: AccountInfoManager,
    coroutineScope: DefaultScope
) : AccountFlag {
    private val status = AccountFlagType.EMAIL_SET
    /**
     * True only when info is present and email is neither null nor empty. Null info, a null email
     * or "" all yield false.
     */
    private val flow: StateFlow<Boolean> = accountInfoManager
        .accountInfoFlow()
        .map { !it?.email.isNullOrEmpty() }
        .stateIn(coroutineScope, SharingStarted.Lazily, false)

    override val type: AccountFlagType
        get() = status

    override val value: StateFlow<Boolean>
        get() = flow
}
