/*
 * Picks the DiscoveryNotificationRequest subtype from the top-level "id".
 * "notification:common-success" decodes as Success and "notification:common-error" decodes as
 * Error. Every other or missing id becomes Unknown, wrapped in ResilientSerializer.
 */
package discovery.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.games_regular.discovery.beans.notification.DiscoveryNotificationRequest
import serialization.fallback.ResilientSerializer

internal class DiscoveryNotificationRequestSerializer :
    JsonContentPolymorphicSerializer<DiscoveryNotificationRequest>(
        baseClass = DiscoveryNotificationRequest::class,
    ) {

    override fun selectDeserializer(
        element: JsonElement,
    ): DeserializationStrategy<DiscoveryNotificationRequest> {
        // This throws if the element is not an object or "id" is not a primitive. An absent id
        // gives null.
        val id: String? = element.jsonObject["id"]?.jsonPrimitive?.content

        return when {
            id == "notification:common-success" -> DiscoveryNotificationRequest.Success.serializer()
            // The comparison is exact, so a variant such as "notification:common-error-x" goes to
            // Unknown.
            id == "notification:common-error" -> DiscoveryNotificationRequest.Error.serializer()
            else -> ResilientSerializer(DiscoveryNotificationRequest.Unknown.serializer())
        }
    }
}
