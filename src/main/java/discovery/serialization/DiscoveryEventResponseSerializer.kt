/*
 * Encodes a DiscoveryEventResponse through the serializer of the value's runtime subclass. Any
 * decode through this class throws SerializationException, because selectDeserializer rejects
 * every element unconditionally.
 */
package discovery.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventResponse

internal class DiscoveryEventResponseSerializer :
    JsonContentPolymorphicSerializer<DiscoveryEventResponse>(
        baseClass = DiscoveryEventResponse::class,
    ) {

    /**
     * No field of the element is read, so there is no id-based dispatch for responses.
     */
    override fun selectDeserializer(
        element: JsonElement,
    ): DeserializationStrategy<DiscoveryEventResponse> {
        throw SerializationException("Couldn't be used for deserialization")
    }
}
