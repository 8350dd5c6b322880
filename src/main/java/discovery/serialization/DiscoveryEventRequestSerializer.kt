/*
 * Decodes a DiscoveryEventRequest by reading the top-level "id" string and choosing a subtype
 * serializer from it. The first matching branch of the when wins. Known ids map to concrete
 * subtypes, and two header and cashier ids map to Ignored. Other ids go to Error or Unknown, and
 * those two are wrapped in ResilientSerializer.
 */
package discovery.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest
import serialization.fallback.ResilientSerializer

internal class DiscoveryEventRequestSerializer : JsonContentPolymorphicSerializer<DiscoveryEventRequest>(
    baseClass = DiscoveryEventRequest::class,
) {

    /**
     * Returns true only when the id is "service:render" and its "payload" object has an "error"
     * key. An "error": null value still counts, because it parses as JsonNull rather than Kotlin
     * null. A payload that is not an object throws.
     */
    private fun hasRenderError(
        element: JsonElement,
        id: String?,
    ): Boolean {
        return id == "service:render" && element.jsonObject["payload"]?.jsonObject?.get("error") != null
    }

    override fun selectDeserializer(
        element: JsonElement,
    ): DeserializationStrategy<DiscoveryEventRequest> {
        // The element must be a JSON object and the id a primitive, or these accessors throw. A
        // missing id is null and falls through to Unknown.
        val id: String? = element.jsonObject["id"]?.jsonPrimitive?.content

        return when {
            id == "redirect" -> DiscoveryEventRequest.Redirect.serializer()
            // This is a prefix test, so "change:page:home" matches, and so does a bare
            // "change:page:".
            id?.startsWith(prefix = "change:page:") == true -> {
                DiscoveryEventRequest.ChangePage.serializer()
            }

            id == "change:user-balance" -> DiscoveryEventRequest.ChangeUserBalance.serializer()
            id == "clipboard:copy" -> DiscoveryEventRequest.ClipboardCopy.serializer()
            id == "share" -> DiscoveryEventRequest.Share.serializer()
            id == "change:interface:header" -> DiscoveryEventRequest.Ignored.serializer()
            id == "change:cashier-result-url" -> DiscoveryEventRequest.Ignored.serializer()
            // This branch is checked after every exact id. A "service:render" event without an
            // error therefore lands in Unknown.
            hasRenderError(element, id) -> ResilientSerializer(DiscoveryEventRequest.Error.serializer())
            else -> ResilientSerializer(DiscoveryEventRequest.Unknown.serializer())
        }
    }
}
