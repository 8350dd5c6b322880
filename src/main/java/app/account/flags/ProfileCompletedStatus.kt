/*
 * Derives whether the account profile is completed from the account info stream and exposes it as
 * the IS_PROFILE_COMPLETED AccountFlag via a StateFlow in the application scope.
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

internal class ProfileCompletedStatus(
    accountInfoManager: AccountInfoManager,
    applicationScope: DefaultScope
) : AccountFlag {
    private val status = AccountFlagType.IS_PROFILE_COMPLETED

    /**
     * Null info is dropped rather than mapped, so the last profile-completed value persists.
     * Before the first subscriber starts collection, the value reads false.
     */
    private val flow: StateFlow<Boolean> = accountInfoManager
        .accountInfoFlow()
        .filterNotNull()
        .map { it.isProfileCompleted }
        .stateIn(applicationScope, SharingStarted.Lazily, false)

    override val type: AccountFlagType
        get() = status

    override val value: StateFlow<Boolean>
        get() = flow
}
