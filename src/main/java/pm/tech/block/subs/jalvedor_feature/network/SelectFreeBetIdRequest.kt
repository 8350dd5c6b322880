/*
 * Serializable request with one free-bet identifier string, encoded under the key freeBetId.
 */
package pm.tech.block.subs.jalvedor_feature.network

import kotlinx.serialization.Serializable

@Serializable
data class SelectFreeBetIdRequest(
    val freeBetId: String
)
