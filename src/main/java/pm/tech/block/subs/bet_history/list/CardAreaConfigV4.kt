package pm.tech.block.subs.bet_history.list

import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.translations.Plural

@Serializable
sealed interface CardAreaConfigV4 {
    val betTotalText: String

    val payoutText: String
    val possiblePayoutText: String
    val payoutDeadHeatText: String

    val totalOddsText: String

    val outcomesTitle: Plural

    val cashoutText: String

    val cashoutButton: ButtonConfig

    val refundText: String

    val freeBetText: String

    /**
     * Nullable here because only the detailed variant may omit it; the list variant requires a
     * share icon in every payload.
     */
    val shareIcon: ImageConfig?

    val zenterixConfig: ZenterixConfig?

    /**
     * Configuration for the zenterix functionality.
     *
     * @property button The configuration for the zenterix button.
     * @property confirmAction The action to be performed when the zenterix is confirmed.
     * @property failedToZenterixToastText The text to be displayed in a toast notification when the zenterix operation fails.
     */
    @Serializable
    data class ZenterixConfig(
        val button: ButtonConfig,
        val confirmAction: BehaviorConfig,
        val failedToZenterixToastText: String
    )

    /**
     * Every property without a default is required, so a payload missing one fails to decode; only
     * zenterixConfig may be absent.
     */
    @Serializable
    data class DraveNorListCardAreaConfigV4(
        val cashoutSuccessToastText: String,
        val cashoutFailureToastText: String,
        val updateTimeIntervalMs: Long,

        override val betTotalText: String,
        override val possiblePayoutText: String,
        override val totalOddsText: String,
        override val payoutText: String,
        override val cashoutText: String,
        override val refundText: String,

        override val outcomesTitle: Plural,
        override val cashoutButton: ButtonConfig,
        override val payoutDeadHeatText: String,
        override val freeBetText: String,
        override val shareIcon: ImageConfig,
        override val zenterixConfig: ZenterixConfig? = null
    ) : CardAreaConfigV4

    /**
     * Same fields as the list variant, but shareIcon may also be omitted and then decodes as null.
     */
    @Serializable
    data class DraveNorDetailedCardAreaConfigV4(
        val cashoutSuccessToastText: String,
        val cashoutFailureToastText: String,
        val updateTimeIntervalMs: Long,

        override val betTotalText: String,
        override val possiblePayoutText: String,
        override val totalOddsText: String,
        override val payoutText: String,
        override val cashoutText: String,
        override val refundText: String,
        override val outcomesTitle: Plural,
        override val cashoutButton: ButtonConfig,
        override val payoutDeadHeatText: String,
        override val freeBetText: String,
        override val shareIcon: ImageConfig? = null,
        override val zenterixConfig: ZenterixConfig? = null
    ) : CardAreaConfigV4
}
