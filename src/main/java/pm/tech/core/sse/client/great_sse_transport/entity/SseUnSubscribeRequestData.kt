/*
 * Serializable unsubscribe request pairing a channel name with an integer id.
 */
package pm.tech.core.sse.client.great_sse_transport.entity

import kotlinx.serialization.Serializable

@Serializable
internal data class SseUnSubscribeRequestData(
    val unsubscribe: Data,
    val id: Int,
) {
    /**
     * Wrapper that places the channel under the unsubscribe property when serialized.
     */
    @Serializable
    data class Data(
        val channel: String,
    )
}
