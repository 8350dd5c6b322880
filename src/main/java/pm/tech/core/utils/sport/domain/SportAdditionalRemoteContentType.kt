/*
 * Serializable inline wrapper that keeps a remote content type as a raw string.
 */
package pm.tech.core.utils.sport.domain

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class SportAdditionalRemoteContentType(val value: String)
