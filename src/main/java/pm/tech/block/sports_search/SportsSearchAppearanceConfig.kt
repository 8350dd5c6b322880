/*
 * Server-driven UI config of the sports search block, decoded polymorphically as an
 * AppearanceConfig under the name sportsSearch. HistoryConfig sets up the query field and the
 * recent queries list, and EventsConfig sets the texts, states and timings of the events found.
 */
package pm.tech.block.sports_search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.core.sdui.config.block.SideEffectDefault

/**
 * The sports search: the search field with the recent queries, and the events found, polled every
 * liveCountDownMs (live) and prematchCountDownMs (prematch).
 */
@Serializable
@SerialName("sportsSearch")
data class SportsSearchAppearanceConfig(
    override val id: String,
    val historyConfig: HistoryConfig,
    val eventsConfig: EventsConfig,
) : AppearanceConfig() {

    /**
     * The query field and the texts around the list of recent queries.
     */
    @Serializable
    data class HistoryConfig(
        val fieldConfig: FieldConfig,
        val recentTitle: String,
        val clearAllTitle: String,
        val emptyState: SideEffectDefault,
    )

    /**
     * All durations are in milliseconds. showCompetitorsImages is false when its key is missing,
     * and every other field must be present.
     */
    @Serializable
    data class EventsConfig(
        val moreBetsTitle: String,
        val errorState: SideEffectActionable,
        val emptyState: SideEffectDefault,
        val openSportEvent: BehaviorConfig,
        val oddsHighlightTimeMs: Long,
        val todayTitle: String,
        val tomorrowTitle: String,
        val badgeBoostedLabel: String,
        val showCompetitorsImages: Boolean = false,
        val liveCountDownMs: Long,
        val prematchCountDownMs: Long,
    )
}
