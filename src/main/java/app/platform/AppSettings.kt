package app.platform

import android.content.Context
import app.network2.NetworkParams
import pm.tech.core.utils.sports.OddsFormatter
import pm.tech.milkyway.R

/**
 * The app's own settings: what this build is (brand, channel, environment, version ...) and where
 * its backend is. The base URL is the system property milkyway.base.url when that is set, else the
 * resource string base_url. It is kept without a trailing slash, since paths are appended to it
 * as "$baseUrl/...".
 */
class AppSettings(context: Context) : Settings2 {

    val baseUrl: String = (
        System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.base_url)
        ).trimEnd('/')

    /**
     * The package of the app whose session this one takes over: the system property
     * milkyway.migration.source when that is set, else the resource string migration_source_app_id.
     */
    val migrationSourceAppId: String = System.getProperty(MIGRATION_SOURCE_PROPERTY)?.takeIf { it.isNotBlank() }
        ?: context.getString(R.string.migration_source_app_id)

    /**
     * The backend's mirrors: the system property milkyway.mirror.urls (comma-separated base URLs)
     * when that is set, else none.
     */
    val mirrorUrls: List<String> = System.getProperty(MIRROR_URLS_PROPERTY).orEmpty().split(',')
        .map { it.trim().trimEnd('/') }.filter { it.isNotEmpty() }

    /**
     * The bundled server URLs: the base URL serves the API and the deep links; the mirrors take
     * over when it fails.
     */
    fun networkParams(): NetworkParams = NetworkParams(baseUrl, baseUrl, emptySet(), *mirrorUrls.toTypedArray())

    override fun getBrand(): String = BRAND

    override fun getCurrency(): String = CURRENCY

    override fun getBellaZo(): OddsFormatter.BellaZo = OddsFormatter.BellaZo.DECIMAL

    override fun getLocale(): String = LOCALE

    override fun getChangesMode(): Settings2.ChangesMode = Settings2.ChangesMode.Manual.INSTANCE

    override fun getName(): String = NAME

    override fun getRegion(): String = REGION

    override fun getDefaultValues(): Settings2.DefaultValues = Settings2.DefaultValues(false)

    override fun getSite(): String = SITE

    override fun getEnvironment(): Settings2.Environment = Settings2.Environment.Main

    override fun getTheme(): String = THEME

    override fun getVersion(): String = VERSION

    companion object {
        const val BASE_URL_PROPERTY = "milkyway.base.url"
        const val MIRROR_URLS_PROPERTY = "milkyway.mirror.urls"
        const val MIGRATION_SOURCE_PROPERTY = "milkyway.migration.source"

        private const val BRAND = "TZ"
        private const val CURRENCY = "TZS"
        private const val LOCALE = "en"
        private const val NAME = "MilkyWay"

        /**
         * Sent as the x-channel header.
         */
        private const val REGION = "NATIVE_ANDROID_IOLITE"
        private const val SITE = "milkyway"
        private const val THEME = "default"
        private const val VERSION = "1.0"
    }
}
