/*
 * Serializable SSE connect request with a numeric id and a named payload carrying the account
 * number.
 */
package pm.tech.core.sse.client.great_sse_transport.entity

import kotlinx.serialization.Serializable

@Serializable
data class SseConnectRequestData(
    val connect: Payload,
    val id: Int,
) {
    @Serializable
    data class Payload(
        val data: Data,
        val name: String,
    ) {
        @Serializable
        data class Data(
            val accountNumber: String,
        )
    }
}
