/*
 * Models a page's dialog request as a sealed type: Login for the one known dialog, and Unknown for
 * anything else, which keeps the raw JSON.
 */
package pm.tech.block.games_regular.discovery.beans.modal

import discovery.serialization.DiscoveryModalRequestSerializer
import fallback.JsonFallback
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A dialog of the app the service page asks for ({"type": "modal", "id": ...}).
 */
@Serializable(DiscoveryModalRequestSerializer::class)
sealed class DiscoveryModalRequest {

    @Serializable
    data class Login(
        val id: String,
        val scope: String? = null,
    ) : DiscoveryModalRequest()

    @Serializable
    data class Unknown(
        val id: String? = null,
        val scope: String? = null,
        val originalJson: JsonElement? = null,
    ) : DiscoveryModalRequest(), JsonFallback<Unknown> {
        /**
         * Returns a copy carrying the given JSON as originalJson; the decoded id and scope are
         * kept.
         */
        override fun fallback(json: JsonElement): Unknown = copy(originalJson = json)
    }
}
