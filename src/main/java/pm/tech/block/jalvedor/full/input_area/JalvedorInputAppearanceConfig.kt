package pm.tech.block.jalvedor.full.input_area

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.translations.Plural

/**
 * The stake area of the bet slip: the stake field and its presets, the totals, the odds boost row,
 * the freebet row and the texts of every stake error. A typed amount is sent after
 * updateDebounceTimeMs of quiet.
 */
@Serializable
@SerialName("jalvedorInput")
data class JalvedorInputAppearanceConfig(
    override val id: String,
    val updateDebounceTimeMs: Long,
    val singleBetStakeTitle: String,
    val multiBetStakeTitle: String,
    val maxSumPresetTitle: String,
    val totalStakeTitle: String,
    val totalStakeBetsPlural: Plural,
    val totalOddsTitle: String,
    val potentialWinTitle: String,
    val taxDeductionTitle: String,
    val freeBetTitle: String,
    val unknownServerErrorTitle: String,
    val stakeExceedsMaximumErrorTitle: String,
    val minimumStakeErrorTitle: String,
    val currentBalanceErrorTitle: String,
    val insufficientFundsErrorTitle: String,
    val inactiveOutcomesErrorTitle: String,
    val interdependentOutcomesErrorTitle: String,
    val changesNotAcceptedErrorTitle: String,
    val freebetNotMetErrorTitle: String,
    val pariBoostConfig: PariBoostConfig,
    val freeBetConfig: FreeBetConfig,
) : AppearanceConfig() {

    /**
     * The odds boost row; nextLabelFormat takes the next boost's percent.
     */
    @Serializable
    data class PariBoostConfig(
        val title: String,
        val maxText: String,
        val nextLabelFormat: String,
        val disabledText: String,
        val infoBehavior: BehaviorConfig,
    )

    /**
     * The freebet row: dateFormat takes the expiry date, the label formats the limits, which are
     * joined by separator; changeBehavior opens the freebet picker.
     */
    @Serializable
    data class FreeBetConfig(
        val title: String,
        val dateFormat: String,
        val minLabelFormat: String,
        val maxLabelFormat: String,
        val separator: String,
        val changeBehavior: BehaviorConfig,
    )
}
