/*
 * Decodes a DiscoveryUpdateRequest by its top-level "id". The exact value "balance" selects
 * Balance. Any other id, or none, selects Unknown wrapped in ResilientSerializer.
 */
package discovery.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.games_regular.discovery.beans.update.DiscoveryUpdateRequest
import serialization.fallback.ResilientSerializer

internal class DiscoveryUpdateRequestSerializer : JsonContentPolymorphicSerializer<DiscoveryUpdateRequest>(
    baseClass = DiscoveryUpdateRequest::class,
) {

    override fun selectDeserializer(
        element: JsonElement,
    ): DeserializationStrategy<DiscoveryUpdateRequest> {
        // The element must be an object with a primitive "id", otherwise this line throws.
        val id: String? = element.jsonObject["id"]?.jsonPrimitive?.content

        return when {
            id == "balance" -> DiscoveryUpdateRequest.Balance.serializer()
            else -> ResilientSerializer(DiscoveryUpdateRequest.Unknown.serializer())
        }
    }
}
