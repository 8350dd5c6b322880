package api2

import kotlinx.serialization.json.JsonElement
import retrofit2.Response

/**
 * Downloads the app's server-driven config. The raw Response is returned so the caller can read
 * the eTag header and tell 304 from 200.
 */
interface ConfigRepository {
    suspend fun getConfig(
        locale: Set<String>,
        appVersion: Int,
        platform: String,
        appType: String,
        eTag: String?,
    ): Response<JsonElement>
}
