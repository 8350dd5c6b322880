/*
 * Builds a games preview block from an appearance config. It picks one of five feature kinds by
 * config subtype, retains that feature and a side-effect relay under the ancestor's identifier,
 * and joins both with a fresh view in a presenter. The recommender, categories and similar kinds
 * wrap a loader in the default feature factory, while favourites and recent come from their own
 * factories. A config of another type, or a Similar config without a product type or game id,
 * yields an empty BlockResult.
 */
package pm.tech.block.games.preview

import android.os.Bundle
import app.cache.CacheDelegateFactory
import cancellation.Cancellable
import categorygames.GamesPreviewLoaderFactory
import app.games.categories.GamesPreviewRepository
import app.component.AncestorInfo
import app.component.Node as BlockResult
import defaults.DefaultFeatureFactory
import effects.SideEffectRelay
import effects.SideEffectRelayFactory
import app.favourites.FavouritesPreviewFactory
import app.image.ImageAdapter
import app.component.BlockLayout
import app.games.nav.GamesNavArg
import app.navigation2.BlockFactory
import navigation.NavigationDispatcher
import app.navigation2.RefreshKicker
import app.component.param.Appearance as Param
import queries.toQuery
import recentgames2.RecentGamesFeatureFactory
import recommendations.RecommenderGamesLoaderFactory
import casino.games.RecommenderGamesRepository
import app.noderegistry.FeatureRegistry as RetainedInstances
import similargames.SimilarGamesLoaderFactory
import games.similar.SimilarGamesRepository

class GamesPreviewFeatureFactory internal constructor(
    private val defaultFeatureFactory: DefaultFeatureFactory,
    private val favouritesFeatureFactory: FavouritesPreviewFactory,
    private val sideEffectRelayFactory: SideEffectRelayFactory,
    private val refreshKicker: RefreshKicker,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: NavigationDispatcher,
    private val gamesByRecommenderLoaderAssisted: RecommenderGamesLoaderFactory,
    private val gamesByCategoriesLoaderAssistedFactory: GamesPreviewLoaderFactory,
    private val gamesSimilarLoaderAssistedFactory: SimilarGamesLoaderFactory,
    private val gamesRecentFeatureFactory: RecentGamesFeatureFactory
) : BlockFactory {
    override fun create(param: Param, ancestorInfo: AncestorInfo): BlockResult {
        val ancestorKey = ancestorInfo.ancestorKey
        // The scope key is string concatenation, not a combined hash: ancestorKey "a" with hash
        // codes 12 and 34 gives "a1234". It also names the view and the side-effect relay.
        val scopeKey = ancestorKey + this.hashCode() + param.config.hashCode()

        // Any config that is not a GamesPreviewAppearanceConfig returns an empty BlockResult
        // before a view, feature or relay is created.
        val config = param.config as? GamesPreviewAppearanceConfig ?: return BlockResult()

        val view = GamesPreviewViewImpl(scopeKey)

        // Features are retained per ancestor scope and cancelled when that scope is released
        val feature = when (config) {
            is GamesPreviewAppearanceConfig.ByRecommender -> {
                // Each kind has its own key under the ancestor identifier, so different kinds
                // under one ancestor do not share a retained feature. The second lambda cancels
                // the feature on release only if it implements Cancellable.
                RetainedInstances.getOrCreate(ancestorInfo.identifier, "games_preview_by_recommender", {
                    createByRecommender(param, config)
                }, {
                    if (it is Cancellable) it.cancel()
                })
            }
            is GamesPreviewAppearanceConfig.ByCategories -> {
                RetainedInstances.getOrCreate(ancestorInfo.identifier, "games_preview_by_categories", {
                    createByCategories(param, config)
                }, {
                    if (it is Cancellable) it.cancel()
                })
            }

            is GamesPreviewAppearanceConfig.Favourites -> {
                RetainedInstances.getOrCreate(ancestorInfo.identifier, "games_favourites", {
                    createFavourites(config)
                }, {
                    if (it is Cancellable) it.cancel()
                })
            }
            is GamesPreviewAppearanceConfig.Similar -> {
                // Values from the navigation bundle take precedence over the config defaults.
                val productType = param.bundle?.getString("product_type") ?: config.defaultProductType
                val gameId = param.bundle?.getString("game_id") ?: config.defaultGameId
                // If either value is still null after the fallback, no feature is created and the
                // block is empty.
                productType ?: return BlockResult()
                gameId ?: return BlockResult()
                RetainedInstances.getOrCreate(ancestorInfo.identifier, "games_similar", {
                    createSimilar(config, productType, gameId)
                }, {
                    if (it is Cancellable) it.cancel()
                })
            }

            is GamesPreviewAppearanceConfig.Recent -> {
                RetainedInstances.getOrCreate(ancestorInfo.identifier, "games_recent", {
                    createRecent(config)
                }, {
                    if (it is Cancellable) it.cancel()
                })
            }
        }

        // One relay is retained per ancestor identifier, shared by every kind. It is created with
        // both keys but released by ancestorKey alone.
        val sideEffect = RetainedInstances.getOrCreate(ancestorInfo.identifier, "sideEffectRelay", {
            createSideEffectRelay(ancestorKey, scopeKey)
        }, {
            releaseSideEffectRelay(ancestorKey)
        })

        // The second cast cannot fail, because a non-matching config already returned at the safe
        // cast above.
        val presenter = GamesPreviewPresenter(
            feature,
            view,
            param.config as GamesPreviewAppearanceConfig,
            refreshKicker,
            imageAdapter,
            navigationDispatcher,
            sideEffect
        )
        return BlockResult(listOf(presenter), view)
    }

    /**
     * Recommender and categories follow the same steps: build repository args from the bundle and
     * config, choose a cache type, wrap the loader in the default feature factory, then apply the
     * config's favourites flag.
     */
    private fun createByRecommender(
        param: Param,
        config: GamesPreviewAppearanceConfig.ByRecommender
    ): GamesPreview {
        val args = buildRecommenderFeature(param.bundle, config)
        // A null caching block disables the cache delegate. Any non-null block selects Ttl(5),
        // whatever cacheTtl it holds; that cacheTtl goes separately into the args.
        val cacheType =
            if (config.caching != null) CacheDelegateFactory.CacheType.Ttl(5)
            else CacheDelegateFactory.CacheType.None

        return defaultFeatureFactory.create(
            gamesByRecommenderLoaderAssisted.create(cacheType, args)
        ).createFeature(
            favouritesEnabled = config.isFavouriteEnabled
        )
    }

    private fun createByCategories(
        param: Param,
        config: GamesPreviewAppearanceConfig.ByCategories
    ): GamesPreview {
        val args = buildCategoriesFeature(param.bundle, config)
        val cacheType =
            if (config.caching != null) CacheDelegateFactory.CacheType.Ttl(5)
            else CacheDelegateFactory.CacheType.None

        return defaultFeatureFactory.create(
            gamesByCategoriesLoaderAssistedFactory.create(cacheType, args)
        ).createFeature(
            favouritesEnabled = config.isFavouriteEnabled
        )
    }

    /**
     * Similar games get no cache type. The loader takes only the product type and game id resolved
     * in create.
     */
    private fun createSimilar(
        config: GamesPreviewAppearanceConfig.Similar,
        productType: String,
        gameId: String
    ): GamesPreview {
        return defaultFeatureFactory.create(
            gamesSimilarLoaderAssistedFactory.create(buildSimilarFeature(productType, gameId))
        ).createFeature(
            favouritesEnabled = config.isFavouriteEnabled
        )
    }

    /**
     * Favourites bypass the default feature factory and take no favourites-enabled flag, only the
     * product type as a filter.
     */
    private fun createFavourites(config: GamesPreviewAppearanceConfig.Favourites): GamesPreview {
        return favouritesFeatureFactory.createPreview(
            filter = config.productType
        )
    }

    /**
     * Recent games use the config's product type as the category and limitGames as the cap.
     */
    private fun createRecent(config: GamesPreviewAppearanceConfig.Recent): GamesPreview {
        return gamesRecentFeatureFactory.createFeature(
            category = config.productType,
            limit = config.limitGames
        )
    }

    private fun createSideEffectRelay(ancestorKey: String, viewKey: String): SideEffectRelay {
        return sideEffectRelayFactory.create(ancestorKey, viewKey)
    }

    private fun releaseSideEffectRelay(ancestorKey: String) {
        sideEffectRelayFactory.release(ancestorKey)
    }

    private fun buildCategoriesFeature(
        bundle: Bundle?,
        categories: GamesPreviewAppearanceConfig.ByCategories
    ): GamesPreviewRepository.Args {
        // The query starts from the bundle merged with the config's query map via GamesNavArg,
        // then becomes a query map and finally a query value for the repository.
        val query = GamesNavArg
            .create(bundle, categories.queryMap)
            .toQueryMap()
            .toQuery()

        // Without a caching block the TTL is 0L; in that case createByCategories also picks
        // CacheType.None.
        val cacheTtl = categories.caching?.cacheTtl ?: 0L

        return GamesPreviewRepository.Args(
            categories.chunkSize,
            cacheTtl,
            query
        )
    }

    private fun buildRecommenderFeature(
        bundle: Bundle?,
        recommender: GamesPreviewAppearanceConfig.ByRecommender
    ): RecommenderGamesRepository.Args {
        val query = GamesNavArg
            .create(bundle, recommender.queryMap)
            .toQueryMap()
            .toQuery()

        // The same rule as for categories: a missing caching block gives 0L here and
        // CacheType.None in createByRecommender.
        val cacheTtl = recommender.caching?.cacheTtl ?: 0L

        return RecommenderGamesRepository.Args(
            cacheTtl,
            query
        )
    }

    private fun buildSimilarFeature(
        productType: String,
        gameId: String
    ): SimilarGamesRepository.Args {
        return SimilarGamesRepository.Args(
            productType,
            gameId
        )
    }

}
