/*
 * Mirrors the json AbsoluteLinkPattern. It returns a ServiceLinkParam when the trimmed "url" is
 * not a full WEB_URL match, and null when the key is missing or the value is a URL.
 */
package discovery.serialization.json

import android.util.Patterns
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.games_regular.discovery.beans.common.ServiceLinkParam

internal data object RelativeLinkPattern {

    private const val key = "url"

    fun parse(input: JsonObject): ServiceLinkParam? {
        if (key !in input) return null
        val url = input[key]!!.jsonPrimitive.content.trim()

        return when (Patterns.WEB_URL.matcher(url).matches()) {
            // For example, "/promo/list" is not a web URL, so it becomes
            // ServiceLinkParam("/promo/list").
            false -> ServiceLinkParam(url)
            else -> null // It must be url link
        }
    }
}
