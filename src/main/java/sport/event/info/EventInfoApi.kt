/*
 * Retrofit endpoint that loads one sport event by putting sportEventId into the URL path, with the
 * result or a NetworkError wrapped in MwResult.
 */
package sport.event.info

import retrofit2.http.GET
import retrofit2.http.Path
import pm.tech.block.sports_event_full_v5.event_info.data.SportEventInfoResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface EventInfoApi {

    @GET("api/native/v1/events/{eventId}")
    suspend fun getSportEventInfo(@Path("eventId") sportEventId: String): MwResult<SportEventInfoResponse, NetworkError<Unit>>
}
