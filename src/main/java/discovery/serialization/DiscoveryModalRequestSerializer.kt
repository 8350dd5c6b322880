/*
 * Chooses how to decode a DiscoveryModalRequest from its top-level "id" string. "modal:login" maps
 * to Login. Every other id, including a missing one, maps to Unknown wrapped in
 * ResilientSerializer.
 */
package discovery.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.games_regular.discovery.beans.modal.DiscoveryModalRequest
import serialization.fallback.ResilientSerializer

internal class DiscoveryModalRequestSerializer : JsonContentPolymorphicSerializer<DiscoveryModalRequest>(
    baseClass = DiscoveryModalRequest::class,
) {

    override fun selectDeserializer(
        element: JsonElement,
    ): DeserializationStrategy<DiscoveryModalRequest> {
        // The element must be a JSON object and "id" a primitive, otherwise these accessors throw
        // before any branch runs.
        val id: String? = element.jsonObject["id"]?.jsonPrimitive?.content

        return when {
            id == "modal:login" -> DiscoveryModalRequest.Login.serializer()
            else -> ResilientSerializer(DiscoveryModalRequest.Unknown.serializer())
        }
    }
}
