/*
 * Declares the Retrofit endpoints for service discovery: one returns a service's manifest as a
 * string-to-string map, and the other downloads one file of that service as a raw body, sending
 * the language as a header.
 */
package aba.assets

import app.annotations.RetainedMarkerOne
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Header
import okhttp3.ResponseBody
import pm.tech.block.games_regular.common.network.GamesServiceApiError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface AbaApi {
    @RetainedMarkerOne
    @GET("service-discovery/service/{service_name}")
    suspend fun fetchServiceManifest(
        @Path("service_name") serviceName: String,
    ): MwResult<Map<String, String>, NetworkError<GamesServiceApiError>>

    /**
     * Because assetPath uses encoded = true, slashes in a nested path such as en/app/main.css stay
     * unescaped and reach the server as path segments.
     */
    @RetainedMarkerOne
    @GET("service-discovery/service/{service_name}/{asset_path}")
    suspend fun fetchAssetFile(
        @Header("language") language: String,
        @Path("service_name") serviceName: String,
        @Path(
            value = "asset_path",
            encoded = true,
        )
        assetPath: String,
    ): MwResult<ResponseBody, NetworkError<GamesServiceApiError>>
}
