package api2

import kotlinx.serialization.json.JsonElement
import retrofit2.Response

/**
 * Repository for retrieving configuration from the V2 API.
 */
class ConfigV2Repository(
    private val api: ConfigApi,
) : ConfigRepository {

    /**
     * Retrieves configuration data from the server.
     *
     * @param locale Set of locales.
     * @param appVersion Current application version code.
     * @param platform Platform identifier.
     * @param appType Application type.
     * @param eTag Optional ETag header.
     * @return [Response] containing the configuration JSON.
     */
    override suspend fun getConfig(
        locale: Set<String>,
        appVersion: Int,
        platform: String,
        appType: String,
        eTag: String?,
    ): Response<JsonElement> =
        api.getConfig(locale, appVersion, platform, appType, eTag)
}
