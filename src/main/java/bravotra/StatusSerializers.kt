package bravotra

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pm.tech.block.subs.games_basic.bravotra.data.BravotraStatus
import pm.tech.block.subs.games_basic.bravotra.data.PromotionStatus

/** An offer's promotion status by its serial name; a status the app does not know reads as Unknown. */
internal object PromotionStatusSerializer : KSerializer<PromotionStatus> by StatusSerializer(
    "PromotionStatus", PromotionStatus.Unknown, mapOf("Active" to PromotionStatus.Active),
)

/** An offer's wagering status by its serial name; a status the app does not know reads as Unknown. */
internal object BravotraStatusSerializer : KSerializer<BravotraStatus> by StatusSerializer(
    "BravotraStatus", BravotraStatus.Unknown,
    mapOf("Bravotra" to BravotraStatus.Bravotra, "Pending_confirmed" to BravotraStatus.PendingConfirmed),
)

private class StatusSerializer<T : Any>(
    name: String,
    private val unknown: T,
    private val byName: Map<String, T>,
) : KSerializer<T> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: T) =
        encoder.encodeString(byName.entries.firstOrNull { it.value == value }?.key ?: value.toString())

    override fun deserialize(decoder: Decoder): T = byName[decoder.decodeString()] ?: unknown
}
