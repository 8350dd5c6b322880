/*
 * One provider entry in the response; imageUrl may be absent and then defaults to null.
 */
package pm.tech.block.providers.data

import kotlinx.serialization.Serializable

@Serializable
data class ProvidersResponseItem(
    val id: String,
    val translationKey: String,
    val imageUrl: String? = null,
    val gameCount: Int,
)
