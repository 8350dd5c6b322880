/*
 * Supplies the PROFILE_COMPLETED guard check from the current account info.
 */
package app.guard.conditions

import app.account.AccountInfoManager
import pm.tech.core.sdui.guard.GuardConfig.GuardType
import pm.tech.core.sdui.guard.GuardProvider

class ProfileCompletedGuard(
    private val accountManager: AccountInfoManager,
) : GuardProvider() {
    override val type = GuardType.PROFILE_COMPLETED
    /**
     * The == true comparison turns null account info into a denial instead of a null result.
     */
    override fun isAllowed() = accountManager.getAccountInfo()?.isProfileCompleted == true
}
