package app.account.balance

/**
 * Reads the balance from the raw text the repository caches.
 */
interface BalanceView {
    fun parse(json: String): AccountBalance
}
