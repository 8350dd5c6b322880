/*
 * Serializable POST body holding session, node and data strings.
 */
package pm.tech.core.sse.client.great_sse_transport.entity

import kotlinx.serialization.Serializable

@Serializable
internal data class SsePostRequest(
    val session: String,
    val node: String,
    val data: String,
)
