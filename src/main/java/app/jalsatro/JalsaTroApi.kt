/*
 * Declares a Retrofit suspend call that posts a JalsaTroRequest for one sport and returns a
 * MwResult of the response or a network error.
 */
package app.jalsatro

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import pm.tech.block.sports_league_events.api.JalsaTroRequest
import pm.tech.block.sports_league_events.api.JalsaTroResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface JalsaTroApi {
    /**
     * The sportId argument fills the {sportId} path segment.
     */
    @POST("api/native/v3/events/{sportId}")
    suspend fun fetchJalsaTro(
        @Path("sportId") sportId: String,
        @Body request: JalsaTroRequest
    ): MwResult<JalsaTroResponse, NetworkError<Unit>>
}
