/*
 * Supplies the WITHDRAWAL_ALLOWED guard check from the current account info.
 */
package app.guard.conditions

import app.account.AccountInfoManager
import pm.tech.core.sdui.guard.GuardConfig.GuardType
import pm.tech.core.sdui.guard.GuardProvider

class WithdrawalAllowedGuard(
    private val accountInfoManager: AccountInfoManager,
) : GuardProvider() {
    override val type = GuardType.WITHDRAWAL_ALLOWED
    /**
     * Reads account info on each call; null info or a false flag denies.
     */
    override fun isAllowed() = accountInfoManager.getAccountInfo()?.isWithdrawalAllowed == true
}
