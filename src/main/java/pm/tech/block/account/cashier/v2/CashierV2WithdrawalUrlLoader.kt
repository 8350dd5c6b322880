/*
 * Fetches the withdrawal cashier link through the API, passing the current language, and keeps
 * only the URL from a successful response.
 */
package pm.tech.block.account.cashier.v2

import app.locale.LanguageProvider
import cashier.CashierV2UrlLoader
import pm.tech.network.MwResult

/**
 * The withdrawal cashier's link. Unlike the deposit ([CashierV2Repository]), the withdrawal call
 * sends no attribution headers.
 */
internal class CashierV2WithdrawalUrlLoader(
    private val api: CashierV2Api,
    private val languageProvider: LanguageProvider,
) : CashierV2UrlLoader {

    /**
     * Errors pass through with their payload unchanged, so callers see the API's error as it came.
     */
    override suspend fun load(successUrl: String, pendingUrl: String, failUrl: String): MwResult<String, Any?> =
        when (val result = api.fetchWithdrawalUrl(successUrl, pendingUrl, failUrl, languageProvider.language)) {
            is MwResult.SuccessResult -> MwResult.SuccessResult(result.result.url)
            is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
        }
}
