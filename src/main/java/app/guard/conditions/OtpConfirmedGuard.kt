/*
 * Supplies the OTP_CONFIRMED guard check, based on the account's phone-confirmed flag.
 */
package app.guard.conditions

import app.account.AccountInfoManager
import pm.tech.core.sdui.guard.GuardConfig.GuardType
import pm.tech.core.sdui.guard.GuardProvider

class OtpConfirmedGuard(
    private val accountManager: AccountInfoManager,
) : GuardProvider() {
    override val type = GuardType.OTP_CONFIRMED
    /**
     * Missing account info counts as not confirmed, so the guard denies.
     */
    override fun isAllowed() = accountManager.getAccountInfo()?.isPhoneConfirmed == true
}
