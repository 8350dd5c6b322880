package api2

import app.annotations.RetainedMarkerThree
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import kotlinx.serialization.json.JsonElement
import retrofit2.Response

/**
 * API interface for retrieving application configuration.
 */
interface ConfigApi {

    /**
     * Retrieves the application configuration.
     *
     * @param locale Set of locales.
     * @param appVersion Current application version code.
     * @param platform Platform identifier.
     * @param appType Application type.
     * @param eTag Optional ETag header.
     * @return A [Response] containing the configuration as [JsonElement].
     */
    @RetainedMarkerThree
    @GET("api/v2/mobile/config")
    suspend fun getConfig(
        @Query("locale") locale: Set<String>,
        @Query("appVersion") appVersion: Int,
        @Query("platform") platform: String,
        @Query("appType") appType: String,
        @Header("eTag") eTag: String?,
    ): Response<JsonElement>
}
