package pm.tech.block.subs.games_basic.bravotra.data

import kotlinx.serialization.Serializable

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
