/*
 * Describes a serializable appearance config for a top-sports widget: an id plus a nested Config
 * holding tabs, per-tab limits, labels, refresh intervals, badge text and error and empty states.
 * The outer class is not a data class, so equality, hashing and string form are written by hand
 * and use only id and config.
 */
package pm.tech.block.integrated.top_sports_widget

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionableIntegrated

/**
 * The serial name is the type key kotlinx.serialization uses to pick this AppearanceConfig
 * subclass during polymorphic decoding.
 */
@Serializable
@SerialName("topWidget")
public class TopSportWidgetAppearanceConfig(
    override val id: String,
    public val config: Config,
) : AppearanceConfig() {

    @Serializable
    public data class Config(
        val tabs: List<Tab>,
        val defaultActiveTabId: String,
        val maxEventsPerTab: Int,
        val maxSportsPerTab: Int? = null,
        val showCompetitorsImages: Boolean,
        val marketPlaceholderTitle: String,
        val todayTitle: String,
        val tomorrowTitle: String,
        val viewAllButtonText: String,
        val liveUpdateIntervalMs: Long = 6000L,
        val preMatchUpdateIntervalMs: Long = 30000L,
        val badgeConfig: BadgeConfig,
        val errorState: SideEffectActionableIntegrated,
        val emptyState: SideEffectActionableIntegrated,
    )

    @Serializable
    public data class BadgeConfig(
        val boostedTitle: String,
    )

    @Serializable
    public data class Tab(
        val id: String,
        val text: String,
        val isHighlighted: Boolean,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopSportWidgetAppearanceConfig) return false

        if (id != other.id) return false
        if (config != other.config) return false

        return true
    }

    /**
     * Combines the id hash and the config hash with the usual multiplier of 31, using the same two
     * fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String = "TopSportWidgetAppearanceConfig(id=$id, config=$config)"
}
