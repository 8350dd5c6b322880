package cashier

import pm.tech.network.MwResult

/**
 * Asks the backend for the link of the web cashier. The cashier page returns to the app through
 * the given success, pending and fail links.
 */
interface CashierV2UrlLoader {
    suspend fun load(successUrl: String, pendingUrl: String, failUrl: String): MwResult<String, Any?>
}
