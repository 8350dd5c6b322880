package api2

import app.annotations.RetainedMarkerThree
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import kotlinx.serialization.json.JsonElement
import retrofit2.Response

/**
 * Retrofit API interface for retrieving configuration data from the server.
 */
interface ConfigApiV3 {

    /**
     * Retrieves application configuration from the server.
     *
     * @param locale Set of locale strings.
     * @param appVersion Current version of the application.
     * @param platform Platform identifier.
     * @param appType Type of the application.
     * @param eTag Optional ETag header.
     * @return A [Response] containing the configuration as a [JsonElement].
     */
    @RetainedMarkerThree
    @GET("api/v3/mobile/config")
    suspend fun getConfig(
        @Query("locale") locale: Set<String>,
        @Query("appVersion") appVersion: Int,
        @Query("platform") platform: String,
        @Query("appType") appType: String,
        @Header("eTag") eTag: String?,
    ): Response<JsonElement>
}
