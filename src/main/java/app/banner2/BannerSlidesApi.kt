/*
 * Retrofit endpoint that GETs banner slides for a placement type, returning the response or a
 * network error in MwResult.
 */
package app.banner2

import retrofit2.http.GET
import retrofit2.http.Query
import pm.tech.block.banner_slider_v3.network.BannerSlidesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface BannerSlidesApi {

    @GET("api/v1/slides")
    suspend fun fetchSlides(
        @Query("placementType")
        placementType: Int,
    ): MwResult<BannerSlidesResponse, NetworkError<Unit>>
}
