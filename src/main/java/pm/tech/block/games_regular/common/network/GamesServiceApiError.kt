/*
 * Decodes an API error body whose message, error and statusCode keys are all optional and default
 * to null.
 */
package pm.tech.block.games_regular.common.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GamesServiceApiError(
    val message: String? = null,
    val error: String? = null,
    @SerialName("statusCode")
    val statusCode: Int? = null
)
