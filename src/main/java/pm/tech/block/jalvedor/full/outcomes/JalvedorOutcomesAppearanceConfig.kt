package pm.tech.block.jalvedor.full.outcomes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The outcomes of the bet slip, refreshed every refreshIntervalMillis; odd changes stay marked for
 * showOddChangesTimeoutMs. closeJalvedorAction runs once the slip is empty.
 */
@Serializable
@SerialName("jalvedorOutcomes")
data class JalvedorOutcomesAppearanceConfig(
    override val id: String,
    val refreshIntervalMillis: Long,
    val showOddChangesTimeoutMs: Long,
    val liveEventTitle: String,
    val deleteAllButton: ButtonConfig,
    val closeJalvedorAction: BehaviorConfig,
    val errorState: ErrorState,
) : AppearanceConfig() {

    @Serializable
    data class ErrorState(
        val title: String,
        val description: String,
        val reloadButton: ButtonConfig,
    )
}
