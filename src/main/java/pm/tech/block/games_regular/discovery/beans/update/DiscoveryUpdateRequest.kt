/*
 * Models an update request as a sealed type read through DiscoveryUpdateRequestSerializer. Balance
 * holds an id and a scope, and Unknown also keeps the raw JSON through the JsonFallback hook.
 */
package pm.tech.block.games_regular.discovery.beans.update

import discovery.serialization.DiscoveryUpdateRequestSerializer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import kotlinx.serialization.json.JsonElement

import fallback.JsonFallback

@Serializable(DiscoveryUpdateRequestSerializer::class)
sealed class DiscoveryUpdateRequest {

    @Serializable
    data class Balance(
        @SerialName("id") val id: String,
        @SerialName("scope") val scope: String
    ) : DiscoveryUpdateRequest()

    // Request of an unrecognised kind; keeps the raw JSON it was read from.
    @Serializable
    data class Unknown constructor(
        @SerialName("id") val id: String,
        @SerialName("scope") val scope: String,
        val originalJson: JsonElement? = null
    ) : DiscoveryUpdateRequest(), JsonFallback<Unknown> {

        /**
         * Returns a copy whose originalJson is the given element. The decoded id and scope stay as
         * they are, and the receiver itself is left unchanged.
         */
        override fun fallback(json: JsonElement): Unknown =
            copy(originalJson = json)
    }
}
