package pm.tech.block.top_sports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

/**
 * The serial name "renvoTec" is what selects this class when a polymorphic AppearanceConfig is
 * decoded, so changing it stops payloads that use the old name from decoding.
 */
@Serializable
@SerialName("renvoTec")
data class RenvoTecAppearanceConfig(
    override val id: String,
    val moreBets: String,
    val preMatchUpdateIntervalMs: Long,
    val liveUpdateIntervalMs: Long,
    val emptyState: SideEffectActionable,
    val errorState: SideEffectActionable,
    val openSportEvent: BehaviorConfig,
    val showOddChangesTimeout: Long,
    val viewAllBtn: ButtonConfig,
    val badgeConfig: BadgeConfig,
    val dateConfig: DateConfig,
) : AppearanceConfig() {

    @Serializable
    data class BadgeConfig(
        val boostedTitle: String,
    )

    @Serializable
    data class DateConfig(
        val today: String,
        val tomorrow: String,
    )
}
