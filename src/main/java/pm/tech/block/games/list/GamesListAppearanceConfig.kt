package pm.tech.block.games.list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * A paged grid of casino games: by categories, by the recommender, or the games a wagering bonus
 * counts. title is a format string that takes the total; queryMap is the default query, which the
 * screen's arguments override.
 */
sealed class GamesListAppearanceConfig : AppearanceConfig() {
    abstract val title: String?
    abstract val layoutType: LayoutType
    abstract val pagination: Pagination
    abstract val paginationConfig: PaginationConfig
    abstract val cachingConfig: CachingConfig?
    abstract val queryMap: Map<String, JsonElement>
    abstract val featureConfig: FeatureConfig
    abstract val productTypesNames: Map<String, String>
    abstract val openGameAction: BehaviorConfig

    @Serializable
    @SerialName("gamesListByCategories")
    data class GamesByCategoriesAppearanceConfig(
        override val id: String,
        override val title: String? = null,
        override val layoutType: LayoutType = LayoutType.SMALL,
        override val pagination: Pagination,
        override val paginationConfig: PaginationConfig,
        override val cachingConfig: CachingConfig? = null,
        override val queryMap: Map<String, JsonElement> = emptyMap(),
        override val featureConfig: FeatureConfig = FeatureConfig(),
        override val productTypesNames: Map<String, String> = emptyMap(),
        override val openGameAction: BehaviorConfig,
        val categoriesNames: Map<String, String> = emptyMap(),
    ) : GamesListAppearanceConfig()

    @Serializable
    @SerialName("gamesListByRecommender")
    data class GamesByRecommenderAppearanceConfig(
        override val id: String,
        override val title: String? = null,
        override val layoutType: LayoutType = LayoutType.SMALL,
        override val pagination: Pagination,
        override val paginationConfig: PaginationConfig,
        override val cachingConfig: CachingConfig? = null,
        override val queryMap: Map<String, JsonElement> = emptyMap(),
        override val featureConfig: FeatureConfig = FeatureConfig(),
        override val productTypesNames: Map<String, String> = emptyMap(),
        override val openGameAction: BehaviorConfig,
    ) : GamesListAppearanceConfig()

    @Serializable
    @SerialName("gamesListByBravotra")
    data class GamesByBravotraAppearanceConfig(
        override val id: String,
        override val title: String? = null,
        override val layoutType: LayoutType = LayoutType.SMALL,
        override val pagination: Pagination,
        override val paginationConfig: PaginationConfig,
        override val cachingConfig: CachingConfig? = null,
        override val queryMap: Map<String, JsonElement> = emptyMap(),
        override val featureConfig: FeatureConfig = FeatureConfig(),
        override val productTypesNames: Map<String, String> = emptyMap(),
        override val openGameAction: BehaviorConfig,
    ) : GamesListAppearanceConfig()

    @Serializable
    enum class LayoutType {
        SMALL,
        LARGE,
    }

    /**
     * What the list shows while paging: placeholderCount cards while the first page loads, the
     * "loaded of total" count (a format taking both), the load-more button and the toast text when
     * the next page fails.
     */
    @Serializable
    data class Pagination(
        val placeholderCount: Int,
        val countFormat: String,
        val button: ButtonConfig,
        val unavailableMessage: String,
    )

    @Serializable
    data class PaginationConfig(
        val bucketSize: Int,
    )

    @Serializable
    data class CachingConfig(
        val cacheTtl: Long,
    )

    /**
     * initialLoadEnabled: whether the first page loads as soon as the list is shown.
     */
    @Serializable
    data class FeatureConfig(
        val initialLoadEnabled: Boolean = true,
    )
}
