package sdui.resolve

import kotlinx.coroutines.flow.StateFlow

/**
 * One value of the account that server config expressions can test, under the name
 * `$` + [AccountFlagType.serialName].
 */
interface AccountFlag {
    val type: AccountFlagType

    val value: StateFlow<Any?>

    enum class AccountFlagType(val serialName: String) {
        AUTHENTICATED("authenticated"),
        EMAIL_SET("emailSet"),
        EMAIL_CONFIRMED("emailConfirmed"),
        PHONE_CONFIRMED("phoneConfirmed"),
        NAME_SET("nameSet"),
        PLATFORM("platform"),
        IS_DEPOSIT_ALLOWED("isDepositAllowed"),
        IS_WITHDRAWAL_ALLOWED("isWithdrawalAllowed"),
        ACCOUNT_VERIFIED("accountVerified"),
        UPDATE_AVAILABLE("updateAvailable"),
        LOCALE("locale"),
        APP_VERSION_CODE("appVersionCode"),
        USER_COUNTRY_BY_TELEPHONY("userCountryByTelephony"),
        USER_COUNTRY_BY_IP("userCountryByIp"),
        IS_PROFILE_COMPLETED("isProfileCompleted");

        /**
         * The serial name, so EMAIL_SET prints as "emailSet".
         */
        override fun toString(): String = serialName
    }
}
