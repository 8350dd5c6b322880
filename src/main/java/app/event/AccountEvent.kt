/*
 * Defines account-screen analytics events, each wrapping one enum value that names the tapped
 * control, so one data class covers every click on a screen.
 */
package app.event

sealed class AccountEvent: AnalyticsEvent {

    data class MyAccountEvent(
        val event: MyAccountClick
    ) : AccountEvent() {

        enum class MyAccountClick {
            TOTAL_BALANCE_CLICK,
            BONUS_BALANCE_CLICK,
            AVAILABLE_BALANCE_CLICK,
            DEPOSIT_CLICK,
            WITHDRAW_CLICK,
            PERSONAL_DATA_CLICK,
            PAYMENT_HISTORY_CLICK,
            SPECIAL_OFFER_CLICK,
            LOGOUT_CLICK
        }
    }

    data class BalanceInfoEvent(
        val event: BalanceInfoClick
    ) : AccountEvent() {

        /**
         * Only deposit and withdraw, a subset of the MyAccountClick values.
         */
        enum class BalanceInfoClick {
            DEPOSIT_CLICK,
            WITHDRAW_CLICK,
        }
    }

}
