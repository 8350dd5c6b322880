package app.popup

import pm.tech.core.engagement.impl.iolite.network.loader.DtoBrandSettings
import pm.tech.core.engagement.impl.iolite.network.loader.DtoNextMessage
import pm.tech.core.engagement.impl.iolite.network.tracker.EngagementClickedPayload
import pm.tech.core.engagement.impl.iolite.network.tracker.EngagementShownPayload
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * API for engagement pop-ups.
 * 
 * This client interacts with the backend to:
 * - Fetch the next message to display
 * - Track message shown events
 * - Track message click events
 * - Fetch brand settings for the pop-ups
 */
interface PopUpApi {

    /**
     * Fetch the next message that should be shown.
     * 
     * @param contractIds Contract IDs to request the message for
     * @return Next message or error result
     */
    @GET("api/v1/notifications/pop-up/next-message")
    suspend fun fetchNextMessage(
        @Query("contractId") contractIds: List<Int>
    ): MwResult<DtoNextMessage, NetworkError<Unit>>

    /**
     * Track when a message has been shown.
     * 
     * @param payload Tracking data of the shown message
     * @return Success or error result
     */
    @POST("api/platform/v1/crm/v1/nc-pop-up/show")
    suspend fun showEngagement(
        @Body payload: EngagementShownPayload
    ): MwResult<Unit, NetworkError<Unit>>

    /**
     * Track when a message has been clicked.
     * 
     * @param payload Tracking data of the click
     * @return Success or error result
     */
    @POST("api/platform/v1/crm/v1/nc-pop-up/click")
    suspend fun clickEngagement(
        @Body payload: EngagementClickedPayload
    ): MwResult<Unit, NetworkError<Unit>>

    /**
     * Fetch brand-specific settings for the pop-ups.
     * 
     * @return Brand settings or error result
     */
    @GET("api/v1/notifications/pop-up/brand-settings")
    suspend fun fetchBrandSettings(): MwResult<DtoBrandSettings, NetworkError<Unit>>
}
