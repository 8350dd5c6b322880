package app.json2

import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The host a mirrors entry names, or null when the entry is not a string or not a bare host
 * (a scheme, path, port or anything else besides the host makes it null).
 */
internal fun mirrorHostOrNull(element: JsonPrimitive): String? {
    if (!element.isString) return null
    val host = element.content.trim()
    if (host.isEmpty()) return null
    val url = "https://$host".toHttpUrlOrNull() ?: return null
    return host.takeIf { url.host == it.lowercase() && url.port == 443 && url.encodedPath == "/" && url.query == null }
}
