package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pm.tech.block.games_regular.discovery.beans.data.DiscoveryDataResponseId

/**
 * Reads a data id by its wire name; a name the app does not know becomes UNKNOWN instead of
 * failing the whole request.
 */
class DiscoveryDataResponseIdSerializer : KSerializer<DiscoveryDataResponseId> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(DiscoveryDataResponseIdSerializer::class.java.name, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): DiscoveryDataResponseId {
        val name = decoder.decodeString()
        return DiscoveryDataResponseId.entries
            .firstOrNull { it != DiscoveryDataResponseId.UNKNOWN && it.serialName() == name }
            ?: DiscoveryDataResponseId.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: DiscoveryDataResponseId) {
        encoder.encodeString(value.serialName())
    }
}
