/*
 * Declares the serializable settings for a sports lobby block, split into a leagues part and an
 * events part, each with titles, error and empty states and a behavior for opening an item.
 */
package pm.tech.block.sports_lobby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

/**
 * kotlinx.serialization uses this serial name to pick this AppearanceConfig subclass when decoding
 * polymorphic data.
 */
@Serializable
@SerialName("sportsLobby")
data class SportsLobbyAppearanceConfig(
    override val id: String,
    val leaguesConfig: LeaguesConfig,
    val eventsConfig: EventsConfig,
) : AppearanceConfig() {
    /**
     * Times are in milliseconds; input may omit showCompetitorsImages, which then decodes as
     * false.
     */
    @Serializable
    data class EventsConfig(
        val moreBetsTitle: String,
        val errorState: SideEffectActionable,
        val emptyState: SideEffectActionable,
        val openSportEvent: BehaviorConfig,
        val oddsHighlightTimeMs: Long,
        val todayTitle: String,
        val tomorrowTitle: String,
        val badgeBoostedLabel: String,
        val preMatchUpdateIntervalMs: Long,
        val liveUpdateIntervalMs: Long,
        val eventsAmount: Int,
        val showCompetitorsImages: Boolean = false
    )

    /**
     * Input may omit topLeaguesTitle and still decode.
     */
    @Serializable
    data class LeaguesConfig(
        val openLeague: BehaviorConfig,
        val leaguesTitle: String,
        val errorState: SideEffectActionable,
        val emptyState: SideEffectActionable,
        val isLeaguesPreselected: Boolean,
        val topLeaguesTitle: String = ""
    )
}
