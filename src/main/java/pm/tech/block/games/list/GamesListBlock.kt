/*
 * Builds the games list block: from the appearance config it picks one of three list variants,
 * wires a header emitter, a repository and a feature, and returns a node whose only plugin is the
 * presenter. Long-lived pieces (the subtitle relay, the bravotra relay, the feature and the
 * side-effect relay) are fetched through FeatureRegistry under the ancestor's identifier with a
 * per-item key, and each comes with a canceller that releases it. The header emitter is built
 * before the feature, because every variant's provider takes it. Navigation args from the bundle
 * and the config's query map feed the header emitter and, as a primitive map, every repository's
 * query.
 */
package pm.tech.block.games.list

import bounty.button.ButtonEntityAdapter
import app.cache.CacheDelegateFactory.CacheType
import cancellation.Cancellable
import casino.GamesByWageringFactory
import app.casino.GamesRecommenderPager
import app.component.AncestorInfo
import app.component.Node
import app.effects.Gateway
import app.effects.Resolver
import jalvedor.mapping.GamesByCategoriesHeaderEmitter
import mapping.GamesByCategoriesHeaderEmitterFactory
import jalvedor.mapping.GamesByProductTypeHeaderEmitter
import mapping.GamesByProductTypeHeaderEmitterFactory
import app.games.nav.GamesNavArg
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.component.param.Appearance
import pm.tech.block.games.list.by_categories.GamesByCategoriesFactory
import pm.tech.block.games.list.by_categories.GamesByCategoriesRepository
import pm.tech.block.games.list.by_recommender.GamesByRecommenderFactory
import pm.tech.block.games.list.by_recommender.GamesRecommenderRepository
import provider.DefaultProviderFactory
import provider.BravotraProviderFactory
import provider.createFeature
import app.http.bridge.toPrimitiveMap
import registry.FeatureRegistry
import relay.RelayCache
import relay.RelayCacheFactory
import subtitle.HeaderSubtitledRelay
import subtitle.HeaderSubtitledRelayFactory
import app.toast.ToastHost

/**
 * Holds one injected factory per variant, and create picks among them by config type, so the
 * bravotra relay and loader factories are used only for the bravotra config.
 */
class GamesListBlock(
	private val defaultFeatureFactory: DefaultProviderFactory,
	private val bravotraFeatureFactory: BravotraProviderFactory,
	private val sideEffectRelayFactory: Gateway,
	private val refreshKicker: RefreshKicker,
	private val buttonAdapter: ButtonEntityAdapter,
	private val navigationDispatcher: EffectDispatcher,
	private val toastDispatcher: ToastHost,
	private val gamesCategoriesLoaderAssisted: GamesByCategoriesFactory,
	private val gamesRecommenderLoaderAssistedFactory: GamesByRecommenderFactory,
	private val gamesByBravotraLoaderAssistedFactory: GamesByWageringFactory,
	private val cyriVexRelayFactory: HeaderSubtitledRelayFactory,
	private val gamesCategoriesHeaderEmitterAssistedFactory: GamesByCategoriesHeaderEmitterFactory,
	private val gamesByProductTypeHeaderEmitterAssistedFactory: GamesByProductTypeHeaderEmitterFactory,
	private val gamesByBravotraRelayFactory: RelayCacheFactory,
) : BlockFactory {

	override fun create(
		param: Appearance,
		ancestorInfo: AncestorInfo,
	): Node {
		// The ancestor key scopes both relay loads and the side-effect relay; the restorer scope
		// appends this block's hash code and the config's hash code to it.
		val featureScopeName = ancestorInfo.ancestorKey
		val cacheRestorerScopeName = featureScopeName + this.hashCode() + param.config.hashCode()
		// Any other config type yields an empty Node, and this return comes before anything is
		// registered in FeatureRegistry.
		val config = param.config as? GamesListAppearanceConfig ?: return Node()

		val view = GamesListViewImpl()
		// Any caching config, whatever its cacheTtl, selects CacheType.Ttl(5); the repositories
		// get cacheTtl separately as ttlMs, which falls back to 0 only when caching is off.
		val cacheType = if (config.cachingConfig != null) CacheType.Ttl(5) else CacheType.None
		val gamesNavArg = GamesNavArg.create(param.bundle, config.queryMap)
		// Bundle values and the config query map are merged into one nav arg, and its primitive
		// form is the query that every repository receives.
		val contextParams = gamesNavArg.toQueryMap().toPrimitiveMap()

		// Shared subtitle relay: the registry keeps one per identifier and key, and the canceller
		// releases it by the same scope name it was loaded with.
		val cyriVexEventEmitter = FeatureRegistry.getOrCreate<HeaderSubtitledRelay>(
			identifier = ancestorInfo.identifier,
			key = "cyriVexRelay",
			factory = { cyriVexRelayFactory.load(key = featureScopeName) },
			canceller = { cyriVexRelayFactory.release(key = featureScopeName) },
		)
		val headerEmitter = createHeaderEmitter(
			config, gamesNavArg, cyriVexEventEmitter
		)

		// The when has no else branch, so a new config subtype needs a branch here and in
		// createHeaderEmitter or the code will not compile.
		fun createFeatureFromAppearanceConfig(): GamesListFeature {
			return when (config) {
				is GamesListAppearanceConfig.GamesByCategoriesAppearanceConfig -> {
					// The categories and recommender variants share the default provider and
					// differ only in the repository and its args type.
					defaultFeatureFactory.create(
						gamesHeaderEmitter = headerEmitter,
						repository = gamesCategoriesLoaderAssisted.create(
							cacheType,
							GamesByCategoriesRepository.GamesByCategoriesArgs(
								bucketSize = config.paginationConfig.bucketSize,
								ttlMs = config.cachingConfig?.cacheTtl ?: 0,
								query = contextParams,
							),
						),
					).createFeature(config = config.featureConfig)
				}
				is GamesListAppearanceConfig.GamesByRecommenderAppearanceConfig -> {
					defaultFeatureFactory.create(
						gamesHeaderEmitter = headerEmitter,
						repository = gamesRecommenderLoaderAssistedFactory.create(
							cacheType,
							GamesRecommenderRepository.RequestArgs(
								bucketSize = config.paginationConfig.bucketSize,
								ttlMs = config.cachingConfig?.cacheTtl ?: 0,
								query = contextParams,
							),
						),
					).createFeature(config = config.featureConfig)
				}
				is GamesListAppearanceConfig.GamesByBravotraAppearanceConfig -> {
					// Only the bravotra variant needs this relay; it is registered under the same
					// identifier scope as the feature.
					val gamesByBravotraEventEmitter = FeatureRegistry.getOrCreate<RelayCache>(
						identifier = ancestorInfo.identifier,
						key = "gamesByBravotraRelay",
						factory = { gamesByBravotraRelayFactory.load(key = featureScopeName) },
						canceller = { gamesByBravotraRelayFactory.release(key = featureScopeName) },
					)
					// The bravotra provider also receives the relay cache registered just above.
					bravotraFeatureFactory.create(
						gamesHeaderEmitter = headerEmitter,
						repository = gamesByBravotraLoaderAssistedFactory.create(
							cacheType = cacheType,
							args = GamesRecommenderPager.FetchArgs(
								bucketSize = config.paginationConfig.bucketSize,
								ttlMs = config.cachingConfig?.cacheTtl ?: 0,
								query = contextParams,
							),
						),
						gamesByBravotraEventEmitter = gamesByBravotraEventEmitter,
					).createFeature(config = config.featureConfig)
				}
			}
		}

		// The key is the interface's simple name, so the same key is used for every variant under
		// one identifier; the throw fires only if the runtime reports no simple name.
		val feature = FeatureRegistry.getOrCreate(
			identifier = ancestorInfo.identifier,
			key = GamesListFeature::class.simpleName
				?: throw IllegalArgumentException("Feature class name is not found"),
			factory = { createFeatureFromAppearanceConfig() },
			// Cancels the released feature if it holds cancellable work
			canceller = { if (it is Cancellable) it.cancel() },
		)

		// Opened with both scope names, but its canceller calls log with the feature scope name
		// only.
		val sideEffectRelay = FeatureRegistry.getOrCreate<Resolver>(
			identifier = ancestorInfo.identifier,
			key = "sideEffectRelay",
			factory = { sideEffectRelayFactory.open(featureScopeName, cacheRestorerScopeName) },
			canceller = { sideEffectRelayFactory.log(featureScopeName) },
		)

		// The presenter joins the feature, view, config and relays, and the node below exposes it
		// as its sole plugin.
		val gamesListPresenter = GamesListPresenter(
			feature = feature,
			view = view,
			config = config,
			refreshKicker = refreshKicker,
			navigationDispatcher = navigationDispatcher,
			toastDispatcher = toastDispatcher,
			buttonAdapter = buttonAdapter,
			sideEffectRelay = sideEffectRelay,
		)

		return Node(
			plugins = listOf(gamesListPresenter),
			view = view,
		)
	}

	/**
	 * The categories config also passes category names. The recommender and bravotra configs share
	 * the product-type emitter.
	 */
	private fun createHeaderEmitter(
		config: GamesListAppearanceConfig,
		gamesNavArg: GamesNavArg,
		cyriVexRelay: HeaderSubtitledRelay,
	) = when (config) {
		is GamesListAppearanceConfig.GamesByCategoriesAppearanceConfig -> {
			gamesCategoriesHeaderEmitterAssistedFactory.map(
				GamesByCategoriesHeaderEmitter.GamesByCategoriesHeaderArg(
					navArg = gamesNavArg,
					productTypesNames = config.productTypesNames,
					categoriesNames = config.categoriesNames,
					cyriVexEventEmitter = cyriVexRelay,
				)
			)
		}
		is GamesListAppearanceConfig.GamesByRecommenderAppearanceConfig,
		is GamesListAppearanceConfig.GamesByBravotraAppearanceConfig -> {
			// Recommender and bravotra configs pass only product-type names, so their headers get
			// no category names.
			gamesByProductTypeHeaderEmitterAssistedFactory.map(
				GamesByProductTypeHeaderEmitter.GamesByProductTypeHeaderArg(
					navArg = gamesNavArg,
					productTypesNames = config.productTypesNames,
					cyriVexEventEmitter = cyriVexRelay,
				)
			)
		}
	}
}
