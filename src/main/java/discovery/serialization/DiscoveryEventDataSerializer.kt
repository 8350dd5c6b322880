/*
 * Lets DiscoveryEventResponse.Data values be encoded polymorphically by their runtime subclass.
 * Decoding through this serializer always fails, because selectDeserializer throws
 * SerializationException without looking at the element.
 */
package discovery.serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventResponse

internal class DiscoveryEventDataSerializer :
    JsonContentPolymorphicSerializer<DiscoveryEventResponse.Data>(
        baseClass = DiscoveryEventResponse.Data::class,
    ) {

    /**
     * Every decode attempt ends here, so the Data type is effectively write-only.
     */
    override fun selectDeserializer(
        element: JsonElement,
    ): DeserializationStrategy<DiscoveryEventResponse.Data> {
        throw SerializationException("Couldn't be used for deserialization")
    }
}
