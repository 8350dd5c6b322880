package pm.tech.core.sdui.config.properties

import kotlinx.serialization.Serializable

/**
 * A link to open, relative to the base URL or absolute.
 */
@Serializable
data class LinkConfig(
    val link: String,
)
