package api2

import kotlinx.serialization.json.JsonElement
import retrofit2.Response

/**
 * Repository implementation for retrieving configuration using Config API v3.
 */
class ConfigV3Repository(private val api: ConfigApiV3) : ConfigRepository {

    /**
     * Retrieves configuration from the API.
     *
     * @param locale Set of locales.
     * @param appVersion Current application version code.
     * @param platform Platform identifier.
     * @param appType Application type.
     * @param eTag Optional ETag header.
     * @return A [Response] containing the configuration as [JsonElement].
     */
    override suspend fun getConfig(
        locale: Set<String>,
        appVersion: Int,
        platform: String,
        appType: String,
        eTag: String?,
    ): Response<JsonElement> = api.getConfig(locale, appVersion, platform, appType, eTag)
}
