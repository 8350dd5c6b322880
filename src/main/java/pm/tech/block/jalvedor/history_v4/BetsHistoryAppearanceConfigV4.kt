/*
 * Serializable appearance config for the bets history screen, decoded under the serial name
 * "myBetsV4". It holds the type switcher area, the card area, separate empty states for open and
 * settled bets, an error state, the failedToLoadNext string and the behavior for opening a detail.
 */
package pm.tech.block.jalvedor.history_v4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.subs.bet_history.list.CardAreaConfigV4
import pm.tech.block.subs.bet_history.type_picker.TypeSwitcherArea
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

/**
 * Because of SerialName, polymorphic AppearanceConfig decoding picks this class by "myBetsV4", not
 * by its class name.
 */
@Serializable
@SerialName("myBetsV4")
data class BetsHistoryAppearanceConfigV4(
    override val id: String,
    val typeSwitcherArea: TypeSwitcherArea,
    val cardArea: CardAreaConfigV4.DraveNorListCardAreaConfigV4,
    val emptyStateOpenBets : SideEffectActionable,
    val emptyStateSettledBets : SideEffectActionable,
    val errorState: SideEffectActionable,
    val failedToLoadNext: String,
    val openDetail: BehaviorConfig,
) : AppearanceConfig()
