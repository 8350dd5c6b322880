package app.event

sealed class DepositEvent : AnalyticsEvent {

    /**
     * The deposit went through. isFirst marks the account's first deposit.
     */
    data class DepositCompleted(
        val isFirst: Boolean,
        val userId: String?,
    ) : DepositEvent()

    /**
     * The deposit request was accepted by the payment provider.
     */
    data class DepositSuccessfulRequest(
        val isFirst: Boolean,
        val userId: String?,
    ) : DepositEvent()
}
