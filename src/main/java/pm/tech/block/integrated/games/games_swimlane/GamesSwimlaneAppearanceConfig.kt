package pm.tech.block.integrated.games.games_swimlane

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * A horizontal row of casino games: by the recommender, by categories, the favourites, the recent
 * games or the games like one game. All share the swimlane's look in config.
 */
sealed class GamesSwimlaneAppearanceConfig : AppearanceConfig() {
    abstract val config: SwimlaneConfig

    @Serializable
    @SerialName("gamesSwimlaneByRecommender")
    data class ByRecommender(
        override val id: String,
        override val config: SwimlaneConfig,
    ) : GamesSwimlaneAppearanceConfig()

    @Serializable
    @SerialName("gamesSwimlaneByCategories")
    data class ByCategories(
        override val id: String,
        override val config: SwimlaneConfig,
    ) : GamesSwimlaneAppearanceConfig()

    @Serializable
    @SerialName("gamesSwimlaneFavourites")
    data class Favourites(
        override val id: String,
        override val config: SwimlaneConfig,
    ) : GamesSwimlaneAppearanceConfig()

    @Serializable
    @SerialName("gamesSwimlaneRecent")
    data class Recent(
        override val id: String,
        override val config: SwimlaneConfig,
    ) : GamesSwimlaneAppearanceConfig()

    @Serializable
    @SerialName("gamesSwimlaneSimilar")
    data class Similar(
        override val id: String,
        override val config: SwimlaneConfig,
    ) : GamesSwimlaneAppearanceConfig()

    /**
     * The swimlane's title, the "view all" text, its layout and what it loads: categories is the
     * games query, actionConfig the query the "view all" action opens; productType and id pick the
     * recent or similar games. isShouldShowGamePreview: a tap opens the game's preview first.
     */
    @Serializable
    data class SwimlaneConfig(
        val title: String,
        val viewAllButton: String,
        val layout: Layout,
        val categories: Map<String, JsonElement> = emptyMap(),
        val actionConfig: Map<String, JsonElement> = emptyMap(),
        val productType: String? = null,
        val id: String? = null,
        val isShouldShowGamePreview: Boolean = false,
    )

    @Serializable
    sealed class Layout {
        abstract val rowsCount: Int

        @Serializable
        @SerialName("small")
        data class Small(override val rowsCount: Int) : Layout()

        @Serializable
        @SerialName("large")
        data class Large(override val rowsCount: Int) : Layout()
    }
}
