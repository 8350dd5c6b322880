/*
 * Describes, as kotlinx.serialization data classes, the JSON-configured variants of a games
 * preview block. Each variant extends the sealed base, overriding its shared title, view-all link,
 * layout and open-game action, and adds its own query or filter fields. Nested Layout, ViewAll and
 * CachingConfig types are shared by the variants.
 */
package pm.tech.block.games.preview

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Because the hierarchy is sealed, a `when` over these variants is exhaustive. Code can read the
 * four shared properties without checking which variant it holds.
 */
sealed class GamesPreviewAppearanceConfig : AppearanceConfig() {
    abstract val title: String?
    abstract val viewAll: ViewAll?
    abstract val layout: Layout
    abstract val openGameAction: BehaviorConfig

    @Serializable
    @SerialName("gamesPreviewByCategories")
    data class ByCategories(
        override val id: String,
        override val title: String? = null,
        override val viewAll: ViewAll? = null,
        override val layout: Layout,
        override val openGameAction: BehaviorConfig,

        val caching: CachingConfig? = null,

        val isFavouriteEnabled: Boolean = false,

        val queryMap: Map<String, JsonElement>,

        val chunkSize: Int,
    ) : GamesPreviewAppearanceConfig()

    @Serializable
    @SerialName("gamesPreviewByRecommender")
    data class ByRecommender(
        override val id: String,
        override val title: String? = null,
        override val viewAll: ViewAll? = null,
        override val layout: Layout,
        override val openGameAction: BehaviorConfig,

        val caching: CachingConfig? = null,

        val isFavouriteEnabled: Boolean = false,

        val queryMap: Map<String, JsonElement>,
    ) : GamesPreviewAppearanceConfig()

    /**
     * limitGames is required, while productType falls back to null when absent.
     */
    @Serializable
    @SerialName("gamesRecent")
    data class Recent(
        override val id: String,
        override val title: String? = null,
        override val viewAll: ViewAll? = null,
        override val layout: Layout,
        override val openGameAction: BehaviorConfig,

        val productType: String? = null,
        val limitGames: Int,
    ) : GamesPreviewAppearanceConfig()

    @Serializable
    @SerialName("gamesFavorite")
    data class Favourites(
        override val id: String,
        override val title: String? = null,
        override val viewAll: ViewAll? = null,
        override val layout: Layout,
        override val openGameAction: BehaviorConfig,

        val productType: String? = null,
    ) : GamesPreviewAppearanceConfig()

    /**
     * Both default fields are null when omitted.
     */
    @Serializable
    @SerialName("gamesSimilar")
    data class Similar(
        override val id: String,
        override val title: String? = null,
        override val viewAll: ViewAll? = null,
        override val layout: Layout,
        override val openGameAction: BehaviorConfig,

        val isFavouriteEnabled: Boolean = false,

        val defaultProductType: String? = null,
        val defaultGameId: String? = null,
    ) : GamesPreviewAppearanceConfig()

    /**
     * Large and Small are told apart only by their serial names, "large" and "small". Each carries
     * its own rowCount.
     */
    @Serializable
    sealed interface Layout {
        val rowCount: Int

        @Serializable
        @SerialName("large")
        data class Large(
            override val rowCount: Int,
        ) : Layout

        @Serializable
        @SerialName("small")
        data class Small(
            override val rowCount: Int,
        ) : Layout
    }

    @Serializable
    data class ViewAll(
        val text: String,
        val icon: ImageConfig,
        val action: BehaviorConfig,
    )

    /**
     * cacheTtl is required whenever a caching object is present.
     */
    @Serializable
    data class CachingConfig(
        val cacheTtl: Long,
    )
}
