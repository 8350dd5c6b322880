/*
 * Copies each field of the network AccountInfoResponse one-to-one into AccountInfo, with no
 * renaming, defaults or checks, so nullable fields stay null and isFirstDeposit passes through
 * unchanged.
 */
package app.account

import pm.tech.core.account.data.info.AccountInfoResponse

internal fun AccountInfoResponse.toAccountInfo(): AccountInfo {
    return AccountInfo(
        number = number,
        firstName = firstName,
        middleName = middleName,
        lastName = lastName,
        email = email,
        isBlocked = isBlocked,
        isVerified = isVerified,
        isEmailConfirmed = isEmailConfirmed,
        isPhoneConfirmed = isPhoneConfirmed,
        isProfileCompleted = isProfileCompleted,
        isDepositAllowed = isDepositAllowed,
        isWithdrawalAllowed = isWithdrawalAllowed,
        isFirstDeposit = isFirstDeposit,
        phone = phone,
    )
}
