/*
 * Mirrors the session store's authStatus flow into a StateFlow and exposes it as the AUTHENTICATED
 * AccountFlag.
 */
package app.account.flags

import account.session.AuthSessionStore
import app.platform.DefaultScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import sdui.resolve.AccountFlag
import sdui.resolve.AccountFlag.AccountFlagType

internal class AuthenticatedStatus(
    authManager: AuthSessionStore,
    coroutineScope: DefaultScope
) : AccountFlag {
    private val status = AccountFlagType.AUTHENTICATED

    /**
     * Eagerly starts collecting at construction. The initial value comes from isAuthenticated at
     * that moment, so value reflects the session before authStatus emits anything.
     */
    private val flow: StateFlow<Boolean> = authManager.authStatus
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = authManager.isAuthenticated
        )

    override val type: AccountFlagType
        get() = status

    override val value: StateFlow<Boolean>
        get() = flow
}
