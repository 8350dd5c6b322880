package pm.tech.core.account.data.info

import kotlinx.serialization.Serializable

/**
 * Body of api/account/info.
 */
@Serializable
data class AccountInfoResponse(
    val number: String,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val isBlocked: Boolean = false,
    val isVerified: Boolean = false,
    val isEmailConfirmed: Boolean = false,
    val isPhoneConfirmed: Boolean = false,
    val isProfileCompleted: Boolean = false,
    val isDepositAllowed: Boolean = false,
    val isWithdrawalAllowed: Boolean = false,
    val isFirstDeposit: Boolean = false,
    val phone: String? = null,
)
