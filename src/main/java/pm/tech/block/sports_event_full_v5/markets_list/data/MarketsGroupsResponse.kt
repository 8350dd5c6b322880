package pm.tech.block.sports_event_full_v5.markets_list.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields lack defaults, so decoding fails when either key is absent from the payload.
 */
@Serializable
data class MarketsGroupsResponse(
    // The serialized key is spelled with a single "l".
    @SerialName("initialySelectedMarketGroupId")
    val initiallySelectedMarketGroupId: String,
    val groups: List<MarketGroup>
) {

    @Serializable
    data class MarketGroup(
        val id: String,
        val translation: String
    )
}
