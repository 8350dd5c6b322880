package app.account.balance

/**
 * Keeps the last balance text across launches; null means none is kept.
 */
interface EventsFeature {
    fun getBalance(): String?

    fun setBalance(balance: String?)

    fun readBalance(): String? = getBalance()

    fun writeBalance(balance: String?) = setBalance(balance)
}
