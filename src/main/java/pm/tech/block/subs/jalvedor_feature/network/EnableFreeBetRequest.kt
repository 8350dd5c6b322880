/*
 * Serializable request with one flag, encoded under the key isFreeBetModeEnabled rather than
 * turnOn.
 */
package pm.tech.block.subs.jalvedor_feature.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EnableFreeBetRequest(
    @SerialName("isFreeBetModeEnabled")
    val turnOn: Boolean,
)
