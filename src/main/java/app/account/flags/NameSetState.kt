/*
 * Exposes whether the account has any part of its name filled in, as an eagerly collected boolean
 * state flow reported under the NAME_SET flag type.
 */
package app.account.flags

import app.account.AccountInfoManager
import sdui.resolve.AccountFlag
import sdui.resolve.AccountFlag.AccountFlagType
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.platform.DefaultScope

class NameSetState(
    accountInfoManager: AccountInfoManager,
    coroutineScope: DefaultScope,
) : AccountFlag {
    override val type = AccountFlagType.NAME_SET

    /**
     * The flag is true when the first, middle or last name is non-null and non-empty, so a first
     * name of "" with a last name of "Li" gives true. A null account info gives false, and so does
     * the time before the first emission.
     */
    private val stateFlow = accountInfoManager
        .accountInfoFlow()
        .map { list -> listOf(list?.firstName, list?.middleName, list?.lastName).any { !it.isNullOrEmpty() } }
        .stateIn(coroutineScope, SharingStarted.Eagerly, false)

    override val value = stateFlow
}
