/*
 * Supplies the AUTHENTICATED guard check, backed by the session store.
 */
package app.guard.conditions

import account.session.AuthSessionStore
import pm.tech.core.sdui.guard.GuardConfig.GuardType
import pm.tech.core.sdui.guard.GuardProvider

class AuthenticatedGuard(
    private val authManager: AuthSessionStore,
) : GuardProvider() {
    override val type = GuardType.AUTHENTICATED
    /**
     * Reads the store on every call rather than once at construction, so it reflects the current
     * session.
     */
    override fun isAllowed() = authManager.isAuthenticated
}
