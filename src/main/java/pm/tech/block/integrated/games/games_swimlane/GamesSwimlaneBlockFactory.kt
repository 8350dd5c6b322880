/*
 * Turns an appearance config into a games swimlane Node by choosing a data feature for the config
 * variant and wiring it to a view, a presenter and navigation helpers. `create` first rejects
 * configs that are not `GamesSwimlaneAppearanceConfig`. It then builds the feature through one of
 * five private builders, passing each to `FeatureRegistry.getOrCreate` under the ancestor's
 * identifier, a fixed name per variant and a canceller. A side-effect relay is obtained from the
 * registry the same way. The computed view key is shared by the view and the relay, and the
 * presenter ties the feature, view, relay and navigation together as the node's only plugin.
 */
package pm.tech.block.integrated.games.games_swimlane

import android.os.Bundle
import app.cache.CacheDelegateFactory.CacheType
import app.casino.recommender.RecommenderGamesRepository
import app.casino.recommender.ScreenFactory
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.effects.Gateway
import app.feature.registry.FeatureRegistry
import app.games.SimilarGamesRepository
import app.games.SimilarGamesLoaderAssistedFactory
import app.games.data.GamesByCategoriesLoaderAssistedFactory
import app.games.data.GamesRepository
import app.games.nav.GamesNavArg
import app.games.swimlane.GamesFeatureFactory
import app.http.bridge.toPrimitiveMap
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import cancellation.Cancellable
import flags.state.BooleanFlag
import games.favourites.FavouritesSwimlaneFactory
import games.recent.RecentGamesFeatures
import kotlin.time.Duration.Companion.hours

/**
 * Holds one factory per swimlane variant plus shared navigation, refresh and relay dependencies;
 * the default feature factory wraps the loaders for the categories, recommender and similar
 * variants.
 */
internal class GamesSwimlaneBlockFactory(
    private val defaultFeatureFactory: GamesFeatureFactory,
    private val favouritesFeatureFactory: FavouritesSwimlaneFactory,
    private val sideEffectRelayFactory: Gateway,
    private val pullRefreshKicker: RefreshKicker,
    private val navigationDispatcher: EffectDispatcher,
    private val gamesByRecommenderLoaderAssisted: ScreenFactory,
    private val gamesByCategoriesLoaderAssistedFactory: GamesByCategoriesLoaderAssistedFactory,
    private val gamesSimilarLoaderAssistedFactory: SimilarGamesLoaderAssistedFactory,
    private val gamesRecentFeatureFactory: RecentGamesFeatures
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val ancestorKey = ancestorInfo.ancestorKey
        // Combines the ancestor key, this factory's `hashCode()` and the config's hash; the same
        // key is given to both the view and the side-effect relay, so they stay paired.
        val viewKey = ancestorKey + hashCode() + param.config.hashCode()

        // Any other config type yields an empty Node, and nothing is registered.
        val swimlaneConfig = param.config as? GamesSwimlaneAppearanceConfig
            ?: return Node()

        // Each branch uses its own registry name under the same ancestor identifier; the canceller
        // only cancels features that implement `Cancellable`, and all others are left as they are.
        val swimlaneFeature: GamesSwimlaneContract =
            when (swimlaneConfig) {
                is GamesSwimlaneAppearanceConfig.ByRecommender ->
                    FeatureRegistry.getOrCreate(
                        ancestorInfo.identifier,
                        "games_preview_by_recommender",
                        factory = {
                            createByRecommender(param.bundle, swimlaneConfig)
                        },
                        canceller = { if (it is Cancellable) it.cancel() }
                    )

                is GamesSwimlaneAppearanceConfig.ByCategories ->
                    FeatureRegistry.getOrCreate(
                        ancestorInfo.identifier,
                        "games_preview_by_categories",
                        factory = {
                            createByCategories(param.bundle, swimlaneConfig)
                        },
                        canceller = { if (it is Cancellable) it.cancel() }
                    )

                is GamesSwimlaneAppearanceConfig.Favourites ->
                    FeatureRegistry.getOrCreate(
                        ancestorInfo.identifier,
                        "games_favourites",
                        factory = {
                               createFavouritesSwimlane(swimlaneConfig)
                        },
                        canceller = { if (it is Cancellable) it.cancel() }
                    )

                is GamesSwimlaneAppearanceConfig.Similar -> {
                    // Bundle values take precedence over the config; with a null bundle or missing
                    // keys, the config's product type and id are used.
                    val productType = param.bundle?.getString("product_type") ?: swimlaneConfig.config.productType
                    val gameId = param.bundle?.getString("game_id") ?: swimlaneConfig.config.id

                    // If either value is still null, an empty Node is returned before any feature,
                    // relay or presenter is created.
                    if (productType == null || gameId == null) return Node()

                    FeatureRegistry.getOrCreate(
                        ancestorInfo.identifier,
                        "games_similar",
                        factory = {
                            createSimilar(productType, gameId)
                        },
                        canceller = { if (it is Cancellable) it.cancel() }
                    )
                }
                is GamesSwimlaneAppearanceConfig.Recent ->
                    FeatureRegistry.getOrCreate(
                        ancestorInfo.identifier,
                        "games_recent",
                        factory = {
                            createGamesRecent(swimlaneConfig)
                        },
                        canceller = { if (it is Cancellable) it.cancel() }
                    )
            }

        // This cast cannot fail because the safe cast above already passed, so this is the same
        // value as `swimlaneConfig.config`.
        val swimlaneScreenConfig = (param.config as GamesSwimlaneAppearanceConfig).config

        val refreshKicker = pullRefreshKicker

        // The relay is opened with both the ancestor key and the view key; its canceller calls
        // `log(ancestorKey)` rather than closing anything.
        val sideEffectRelay = FeatureRegistry.getOrCreate(
            ancestorInfo.identifier,
            "sideEffectRelay",
            factory = {
                sideEffectRelayFactory.open(ancestorKey, viewKey)
            },
            canceller = {
                sideEffectRelayFactory.log(ancestorKey)
            }
        )

        // Whether a game opens with a preview comes from the config flag.
        val gameLauncher = GameLauncher.create(
            navigationDispatcher = navigationDispatcher,
            preview = swimlaneConfig.config.isShouldShowGamePreview
        )

        // Receives the whole variant config, not just the inner screen config, so the "view all"
        // target can depend on the variant.
        val swimlaneAction = SwimlaneAction.create(
            navigationDispatcher = navigationDispatcher,
            config = swimlaneConfig
        )

        val view = GamesSwimlaneViewImpl(
            key = viewKey,
        )

        // Presenter is the only link between feature state and the view; it also receives the
        // refresh kicker and the relay.
        val presenter = GamesSwimlanePresenter(
            feature = swimlaneFeature,
            view = view,
            config = swimlaneScreenConfig,
            pullRefreshKicker = refreshKicker,
            openGameNavigation = gameLauncher,
            openViewAllNavigation = swimlaneAction,
            sideEffectRelay = sideEffectRelay,
        )

        // Pull-to-refresh is enabled for every swimlane node built here.
        return Node(
            view = view,
            plugins = listOf(presenter),
            pullToRefreshEnabler = BooleanFlag.TrueFlag.INSTANCE,
        )
    }

    /**
     * Limit is five games per row, e.g. `rowsCount` 2 gives a limit of 10.
     */
    private fun createGamesRecent(swimlaneConfig: GamesSwimlaneAppearanceConfig.Recent): GamesSwimlaneContract =
        gamesRecentFeatureFactory
            .createFeature(
                section = swimlaneConfig.config.productType,
                limit = swimlaneConfig.config.layout.rowsCount * 5
            )

    /**
     * The config's product type is passed as the name query.
     */
    private fun createFavouritesSwimlane(swimlaneConfig: GamesSwimlaneAppearanceConfig.Favourites): GamesSwimlaneContract =
        favouritesFeatureFactory.createSwimlaneFeature(
            nameQuery = swimlaneConfig.config.productType
        )

    /**
     * Query is built from the bundle with the configured categories as defaults, then flattened to
     * a primitive map; the result is cached with `Ttl(5)` and a six-hour `ttlMs`.
     */
    private fun createByCategories(param: Bundle?, categories: GamesSwimlaneAppearanceConfig.ByCategories) =
        defaultFeatureFactory.create(
            loader = gamesByCategoriesLoaderAssistedFactory.create(
                cachingPolicy = CacheType.Ttl(5),
                args = GamesRepository.Args(
                    ttlMs = PREVIEW_GAMES_DURATION,
                    query = GamesNavArg.create(
                        bundle = param,
                        defaultQueryMap = categories.config.categories
                    ).toQueryMap().toPrimitiveMap()
                )
            ),
        ).create()

    /**
     * Same construction as `createByCategories`, but with the recommender loader and its own args
     * type, passed positionally.
     */
    private fun createByRecommender(param: Bundle?, recommender: GamesSwimlaneAppearanceConfig.ByRecommender) =
        defaultFeatureFactory.create(
            loader = gamesByRecommenderLoaderAssisted.create(
                CacheType.Ttl(5),
                RecommenderGamesRepository.Args(
                    ttlMs = PREVIEW_GAMES_DURATION,
                    query = GamesNavArg.create(
                        bundle = param,
                        defaultQueryMap = recommender.config.categories
                    ).toQueryMap().toPrimitiveMap()
                )
            )
        ).create()

    /**
     * Unlike the other loaders, no caching policy or TTL is passed; the loader only gets the
     * product type and game id.
     */
    private fun createSimilar(productType: String, gameId: String) =
        defaultFeatureFactory.create(
            loader = gamesSimilarLoaderAssistedFactory.create(
                args = SimilarGamesRepository.Args(
                    productType = productType,
                    gameId = gameId
                )
            ),
        ).create()

    companion object {
        // Six hours, i.e. 21,600,000 ms, used as `ttlMs` for the categories and recommender
        // previews.
        private val PREVIEW_GAMES_DURATION = 6.hours.inWholeMilliseconds
    }
}
