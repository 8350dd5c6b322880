package pm.tech.block.subs.games_basic.bravotra.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Answer of api/v1/bonus/bravotra: the player's current wagering offer (if any) and the visual
 * contents the offers point at by contentId.
 */
@Serializable
data class JalmeLinResponse(
    val activeOffer: Offer? = null,
    val visualSettings: VisualSettings? = null,
) {
    @Serializable
    data class Offer(
        val contentId: String? = null,
        val properties: Properties,
    )

    @Serializable
    data class Properties(
        val promotionStatus: PromotionStatus = PromotionStatus.Unknown,
        val bravotraStatus: BravotraStatusInfo,
        val bravotraActivity: BravotraActivity,
        val bravotra: BravotraProgress,
    )

    @Serializable
    data class BravotraStatusInfo(
        val status: BravotraStatus = BravotraStatus.Unknown,
    )

    @Serializable
    data class BravotraActivity(
        val productType: String,
    )

    /**
     * Amounts in minor units (callers divide by 100 to show them).
     */
    @Serializable
    data class BravotraProgress(
        val currentBravotraAmount: Double,
        val targetBravotraAmount: Double,
    )

    @Serializable
    data class VisualSettings(
        val contents: List<Content> = emptyList(),
    )

    @Serializable
    data class Content(
        val contentId: String? = null,
        val data: ContentData? = null,
    )

    @Serializable
    data class ContentData(
        val widgetImgKey: String? = null,
        val widgetTitle: String? = null,
    )
}

/** A status the app does not know reads as Unknown. */
@Serializable(with = PromotionStatusSerializer::class)
enum class PromotionStatus {
    Active,
    Unknown,
}

/** A status the app does not know reads as Unknown. */
@Serializable(with = BravotraStatusSerializer::class)
enum class BravotraStatus {
    Bravotra,
    PendingConfirmed,
    Unknown,
}

internal object PromotionStatusSerializer : KSerializer<PromotionStatus> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("PromotionStatus", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: PromotionStatus) = encoder.encodeString(value.name)
    override fun deserialize(decoder: Decoder): PromotionStatus {
        val name = decoder.decodeString()
        return PromotionStatus.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: PromotionStatus.Unknown
    }
}

internal object BravotraStatusSerializer : KSerializer<BravotraStatus> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BravotraStatus", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: BravotraStatus) = encoder.encodeString(value.name)
    override fun deserialize(decoder: Decoder): BravotraStatus {
        val name = decoder.decodeString()
        return BravotraStatus.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: BravotraStatus.Unknown
    }
}
