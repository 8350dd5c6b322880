/*
 * Serializable subscribe request pairing a channel name with an integer id.
 */
package pm.tech.core.sse.client.great_sse_transport.entity

import kotlinx.serialization.Serializable

@Serializable
internal data class SseSubscribeRequestData(
    val subscribe: Data,
    val id: Int
) {
    /**
     * Wrapper that places the channel under the subscribe property when serialized.
     */
    @Serializable
    data class Data(
        val channel: String,
    )
}
