/*
 * Reads the "url" key of a JSON object and returns a TextLinkParam only when the trimmed value
 * matches WEB_URL in full. A missing key or a non-URL gives null.
 */
package discovery.serialization.json

import android.util.Patterns
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.games_regular.discovery.beans.common.TextLinkParam

internal data object AbsoluteLinkPattern {

    private const val key = "url"

    fun parse(input: JsonObject): TextLinkParam? {
        if (key !in input) return null
        // The value is trimmed before matching. A non-primitive "url" throws.
        val url = input[key]!!.jsonPrimitive.content.trim()

        return when (Patterns.WEB_URL.matcher(url).matches()) {
            true -> TextLinkParam(url)
            else -> null
        }
    }
}
