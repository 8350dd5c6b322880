package pm.tech.core.account.data.error

import kotlinx.serialization.Serializable

/**
 * Error body of the account and auth endpoints. code keys the translated message.
 */
@Serializable
data class ApmError(
    val code: String? = null,
    val description: String? = null,
)
