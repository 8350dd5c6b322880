/*
 * Serializable error payload with a nullable message and an odds-changed flag.
 */
package pm.tech.block.subs.jalvedor_feature

import kotlinx.serialization.Serializable

@Serializable
data class PlaceBetError(
    val message: String?,
    val haveOddsChanged: Boolean
)
