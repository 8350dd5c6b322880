package analytics3

interface EventTracker {
    /**
     * Null means no signed-in account.
     */
    fun setCustomerUserId(customerUserId: String?)

    fun logEvent(event: AppsFlyerEvent)
}
