/*
 * Supplies the DEPOSIT_ALLOWED guard check from the current account info.
 */
package app.guard.conditions

import app.account.AccountInfoManager
import pm.tech.core.sdui.guard.GuardConfig.GuardType
import pm.tech.core.sdui.guard.GuardProvider

class DepositAllowedGuard(
    private val accountInfoManager: AccountInfoManager,
) : GuardProvider() {
    override val type: GuardType = GuardType.DEPOSIT_ALLOWED

    /**
     * Null account info and a false flag both deny; only an explicit true allows.
     */
    override fun isAllowed() = accountInfoManager.getAccountInfo()?.isDepositAllowed == true
}
