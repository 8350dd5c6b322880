/*
 * Serializable appearance settings pairing a detailed-bet card area with the behavior configured
 * for the cashed-out case.
 */
package pm.tech.block.jalvedor.history.details_v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import pm.tech.block.subs.bet_history.list.CardAreaConfigV4
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Payloads select this class by the name "detailedBetV3", so changing that name, not the class
 * name, breaks existing data.
 */
@Serializable
@SerialName("detailedBetV3")
data class BetDetailsAppearanceConfigV3(
    override val id: String,
    val cardArea: CardAreaConfigV4.DraveNorDetailedCardAreaConfigV4,
    val onCashedOutAction: BehaviorConfig,
) : AppearanceConfig()
