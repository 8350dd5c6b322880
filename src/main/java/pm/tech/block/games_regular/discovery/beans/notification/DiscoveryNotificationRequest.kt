/*
 * Models a notification request as a sealed type: Success and Error share one Payload with the
 * message text, and Unknown keeps the raw JSON of anything unrecognised.
 */
package pm.tech.block.games_regular.discovery.beans.notification

import discovery.serialization.DiscoveryNotificationRequestSerializer
import fallback.JsonFallback
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A message the service page asks the app to show ({"type": "notification", "id": ...,
 * "payload": {"message": ...}}).
 */
@Serializable(DiscoveryNotificationRequestSerializer::class)
sealed class DiscoveryNotificationRequest {

    /**
     * A missing message decodes to an empty string, so both kinds always carry non-null text.
     */
    @Serializable
    data class Payload(val message: String = "")

    @Serializable
    data class Success(
        val id: String,
        val scope: String? = null,
        val payload: Payload,
    ) : DiscoveryNotificationRequest()

    @Serializable
    data class Error(
        val id: String,
        val scope: String? = null,
        val payload: Payload,
    ) : DiscoveryNotificationRequest()

    @Serializable
    data class Unknown(
        val id: String? = null,
        val scope: String? = null,
        val originalJson: JsonElement? = null,
    ) : DiscoveryNotificationRequest(), JsonFallback<Unknown> {
        /**
         * Returns a copy with originalJson set to the given element; the decoded id and scope are
         * kept.
         */
        override fun fallback(json: JsonElement): Unknown = copy(originalJson = json)
    }
}
