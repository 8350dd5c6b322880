/*
 * Retrofit suspend GET that fetches an event's additional content by path event id and a
 * contentTypes query string, wrapping the response or network error in MwResult.
 */
package additional.content.api

import pm.tech.block.sports_event_full_v5.additional_content.data.AdditionalContentResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface AdditionalContentApi {

    @GET("api/events/{eventId}/additional-content")
    suspend fun fetchAdditionalContent(
        @Path("eventId") eventId: String,
        @Query("contentTypes") contentTypes: String
    ): MwResult<AdditionalContentResponse, NetworkError<Unit>>
}
