package sport.event.info

import Zk.f_2
import Zk.s_2
import pm.tech.block.sports_event_full_v5.event_info.data.SportEventInfoResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface EventInfoApi {

    /**
     * The {eventId} placeholder and the name on the parameter are the same string; keep the two in
     * step.
     */
    @f_2("api/native/v1/events/{eventId}")
    suspend fun getSportEventInfo(@s_2("eventId") sportEventId: String): MwResult<SportEventInfoResponse, NetworkError<Unit>>
}
