package app.account

/**
 * Only number is non-null; name parts, email and phone may be absent.
 */
data class AccountInfo(
    val number: String,
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val email: String?,
    val isBlocked: Boolean,
    val isVerified: Boolean,
    val isEmailConfirmed: Boolean,
    val isPhoneConfirmed: Boolean,
    val isProfileCompleted: Boolean,
    val isDepositAllowed: Boolean,
    val isWithdrawalAllowed: Boolean,
    val isFirstDeposit: Boolean,
    val phone: String?,
) {
    /** Whether the account has made a deposit: its next one is not its first. */
    val hasDeposits: Boolean get() = !isFirstDeposit
}
