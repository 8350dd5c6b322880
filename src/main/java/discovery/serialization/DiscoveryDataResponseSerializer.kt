/*
 * Serializes a DiscoveryDataResponse through the serializer of the value's runtime subclass.
 * Decoding through it always fails, because selectDeserializer throws SerializationException
 * whatever JSON element it receives.
 */
package discovery.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import pm.tech.block.games_regular.discovery.beans.data.DiscoveryDataResponse

internal class DiscoveryDataResponseSerializer : JsonContentPolymorphicSerializer<DiscoveryDataResponse>(
    baseClass = DiscoveryDataResponse::class,
) {

    /**
     * The element is never inspected, so no payload can pick a subtype here.
     */
    override fun selectDeserializer(
        element: JsonElement,
    ): DeserializationStrategy<DiscoveryDataResponse> {
        throw SerializationException("Couldn't be used for deserialization")
    }
}
