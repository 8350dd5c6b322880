/*
 * Builds the request for a cashier deposit page and unwraps the reply. load gathers the
 * attribution source, the current language and the app version, then sends them with the three
 * redirect URLs to the API. On success the result is narrowed to the response's url string; on
 * error the payload is passed through unchanged.
 */
package pm.tech.block.account.cashier.v2

import analytics.attribution.EventParams
import app.locale.LanguageProvider
import app.platform.Settings2
import cashier.CashierV2UrlLoader
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import pm.tech.network.MwResult

internal class CashierV2Repository(
    private val api: CashierV2Api,
    private val attributeManager: EventParams,
    private val languageProvider: LanguageProvider,
    private val appConfig: Settings2,
    private val json: Json,
) : CashierV2UrlLoader {

    override suspend fun load(
        successUrl: String,
        pendingUrl: String,
        failUrl: String,
    ): MwResult<String, Any?> {
        // The attribution source is sent as the appsflyer-id header.
        val source = attributeManager.source
        val language = languageProvider.language
        // Advertising info travels as a JSON string, not an object, and only the common appId
        // field is filled, with appConfig.version as its value.
        val advertisingInfo = json.encodeToString(
            CashierV2Api.AdvertisingInfo(
                common = CashierV2Api.AdvertisingInfo.Common(appId = appConfig.version),
            ),
        )
        return when (val result = api.fetchDepositUrl(
            appsflyerId = source,
            advertisingInfo = advertisingInfo,
            successUrl = successUrl,
            pendingUrl = pendingUrl,
            failUrl = failUrl,
            userLanguage = language,
        )) {
            is MwResult.SuccessResult -> {
                // The cast assumes every success payload is a CashierResponse; any other type
                // throws ClassCastException here instead of becoming an ErrorResult.
                val url = (result.result as CashierResponse).url
                MwResult.SuccessResult(url)
            }

            is MwResult.ErrorResult -> {
                // The original error payload is rewrapped so the result type matches this method's
                // String success type.
                MwResult.ErrorResult(result.result)
            }
        }
    }
}
