/*
 * Receives AppsFlyer callbacks and turns each payload into a string map enriched with fixed player
 * and platform fields. Maps flagged as a first launch are stored, and an analytics event is sent
 * for signed-in users. The organic flag is the only shared state. Once onAppOpenAttribution has
 * run, conversion callbacks no longer send the organic event.
 */
package analytics.attribution

import analytics.Analytics
import android.os.Build
import app.account.AccountInfoManager
import app.event.AppStartEvent
import app.platform.Clock
import app.platform.Settings2
import account.session.AuthSessionStore
import logging.LogLevel
import logging.Logger
import com.appsflyer.AppsFlyerConversionListener
import kotlinx.serialization.json.Json

internal class AttributionListener(
    private val logger: Logger,
    private val authManager: AuthSessionStore,
    private val accountInfoManager: AccountInfoManager,
    private val timeProvider: Clock,
    private val appConfig: Settings2,
    private val analytics: Analytics,
    private val json: Json,
    private val attributesStorage: MapHolder,
) : AppsFlyerConversionListener {

    // Stays true until an app-open attribution arrives.
    private var organic = true

    /**
     * Maps an incoming UTM key to the name of the timestamp attribute added when that key is
     * present.
     */
    private enum class UtmTag(val key: String, val tagName: String) {
        ADTAG("adtag", "adtag_t"),
        QDTAG("qtag", "qtag_t"),
        STAG("stag", "stag_t"),
        BTAG("btag", "btag_t"),
        ORG("org", "org_t");

        companion object {
            fun fromUtmTag(utmTag: String): UtmTag? = UtmTag.entries.find { it.key == utmTag }
        }
    }

    /**
     * Drops entries whose key or value is null and stringifies the rest, so a Boolean true becomes
     * "true".
     */
    private fun toPair(entry: Map.Entry<String?, Any?>): Pair<String, String>? {
        val key = entry.key ?: return null
        val value = entry.value ?: return null
        return key to value.toString()
    }

    /**
     * Only "true", in any letter case, counts; a missing entry becomes "" and so gives false.
     */
    private fun isFirstLaunch(map: Map<String, String>): Boolean {
        val isFirstLaunch = map["is_first_launch"]
        return isFirstLaunch.orEmpty().toBoolean()
    }

    /**
     * The fixed fields are put after the incoming ones, so they override payload keys of the same
     * name.
     */
    private fun enrichAttributes(map: Map<String, Any?>): Map<String, String> {
        val createdAt = timeProvider.currentTimeMillis().toString()
        val mapWithString = map
            .mapNotNull { toPair(it) }
            .associate { it.first to it.second }

        return buildMap {
            putAll(mapWithString)
            put("traffic_type", if (organic) "organic" else "paid")
            put("player_id", accountInfoManager.getAccountInfo()?.number.orEmpty())
            put("platform", "ANDROID")
            put("created_at", createdAt)
            put("player_brand", appConfig.getBrand())
            put("app_version", appConfig.getSite())
            put("platform_version", Build.VERSION.SDK_INT.toString())

            // Each UTM key present gets a companion field holding this call's timestamp: {"adtag":
            // "x"} adds adtag_t = createdAt.
            mapWithString.entries.forEach { entry ->
                UtmTag.fromUtmTag(entry.key)?.let { utm ->
                    put(utm.tagName, createdAt)
                }
            }
        }
    }

    private fun storeAttributes(map: Map<String, String>) {
        // Only first-launch payloads overwrite storage, so later launches keep the first
        // attribution.
        if (isFirstLaunch(map)) {
            attributesStorage.setMap(map)
        }
    }

    private fun sendAnalytics(map: Map<String, String>) {
        // Nothing is queued for unauthenticated users; the event is simply not sent.
        if (authManager.isAuthenticated()) {
            val paramsJson = json.encodeToString(map)
            analytics.track(AppStartEvent.NonOrganicAppVisit(paramsJson))
        }
    }

    override fun onConversionDataSuccess(map: Map<String, Any?>?) {
        map ?: return

        // While still organic, sends only the enriched fixed fields with traffic_type "organic",
        // not the conversion data itself.
        if (organic) {
            sendAnalytics(enrichAttributes(mapOf()))
        }

        // Enrichment runs again here, so this map has its own created_at value.
        storeAttributes(enrichAttributes(map))
    }

    override fun onConversionDataFail(errorMessage: String?) {
        logger.log(LogLevel.WARNING, "AppsFlyer", "onConversionDataFail: $errorMessage")
    }

    override fun onAppOpenAttribution(map: Map<String, String>?) {
        map ?: return

        // Set before enrichment so this map, and later ones, get traffic_type "paid".
        organic = false
        val paramsMap = enrichAttributes(map)
        storeAttributes(paramsMap)
        sendAnalytics(paramsMap)

    }

    override fun onAttributionFailure(errorMessage: String?) {
        logger.log(LogLevel.WARNING, "AppsFlyer", "onAttributionFailure: $errorMessage")
    }
}
