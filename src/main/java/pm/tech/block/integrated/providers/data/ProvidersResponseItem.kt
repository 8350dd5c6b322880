/*
 * Serializable provider entry from the API and the cache; a missing imageUrl decodes as null.
 */
package pm.tech.block.integrated.providers.data

import kotlinx.serialization.Serializable

@Serializable
internal data class ProvidersResponseItem (
    val id: String,
    val translationKey: String,
    val imageUrl: String? = null,
    val gameCount: Int
)
