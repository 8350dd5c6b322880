/*
 * Builds the node for a providers block from an appearance and its ancestor. The config decides
 * whether a list view or a preview view is used, and its query map and caching settings shape the
 * data loader. The feature and the side-effect relay come from FeatureRegistry under the ancestor
 * identifier, so blocks with that identifier can get the same instances. All of these are passed
 * to a ProvidersPresenter, which becomes the node's single plugin next to the chosen view.
 */
package pm.tech.block.providers

import app.cache.CacheDelegateFactory
import cancellation.Cancellable
import app.component.AncestorInfo
import app.component.Node
import app.effects.Gateway
import feature.EngagementView
import app.games.nav.GamesNavArg
import http.toPrimitiveMap
import registry.FeatureRegistry
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.component.param.Appearance
import pm.tech.block.providers.data.DataProviderFactory
import pm.tech.block.providers.data.ProvidersQuery
import providers.list.ProvidersListViewImpl
import providers.preview.ProvidersPreviewViewImpl

class ProvidersBlockFactory(
    private val loaderFactory: DataProviderFactory,
    private val featureFactory: EngagementView,
    private val sideEffectRelayFactory: Gateway,
    private val refreshKicker: RefreshKicker,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val ancestorKey = ancestorInfo.ancestorKey
        // The relay id is unique per factory instance within the ancestor
        val relayId = ancestorKey + hashCode()
        // The cast throws a ClassCastException if the appearance carries any other config type.
        val config = param.config as ProvidersAppearanceConfig
        // In each branch, one view object serves as both the presenter's contract and the node's
        // view.
        val (contract, view) = when (config) {
            is ProvidersAppearanceConfig.ProvidersList -> {
                val result = ProvidersListViewImpl()
                result to result
            }
            is ProvidersAppearanceConfig.ProvidersPreview -> {
                val result = ProvidersPreviewViewImpl()
                result to result
            }
        }
        // The same navigation args feed both the loader query and the presenter.
        val args = GamesNavArg.create(param.bundle, config.queryMap)

        // Caching is switched on only when the config has a caching section; otherwise no cache is
        // used.
        val cache = if (config.caching != null) {
            CacheDelegateFactory.CacheType.Ttl(5)
        } else {
            CacheDelegateFactory.CacheType.None
        }

        // When caching is absent, ttlMs falls back to 0.
        val providerLoader = loaderFactory.create(
            cache,
            ProvidersQuery.QueryArgs(
                query = toPrimitiveMap(args.toQueryMap()),
                ttlMs = config.caching?.cacheTtl ?: 0L
            )
        )

        // The qualified name is the registry key for the feature; it is null only for local or
        // anonymous classes.
        val featureClassName = ProvidersFeature::class.qualifiedName
            ?: throw IllegalArgumentException("Feature class name is not found")

        // The first lambda builds the feature from this loader; the second cancels an instance
        // that implements Cancellable.
        val feature = FeatureRegistry.getOrCreate(
            ancestorInfo.identifier,
            featureClassName,
            { featureFactory.create(providerLoader).toProvidersFeature() },
            { if (it is Cancellable) it.cancel() }
        )

        // The relay is keyed by a fixed name under the same identifier; its second lambda logs the
        // ancestor key.
        val sideEffectRelay = FeatureRegistry.getOrCreate(
            ancestorInfo.identifier,
            "sideEffectRelay",
            { sideEffectRelayFactory.open(ancestorKey, relayId) },
            { sideEffectRelayFactory.log(ancestorKey) }
        )

        val presenter = ProvidersPresenter(
            navArg = args,
            feature = feature,
            view = contract,
            config = config,
            refreshKicker = refreshKicker,
            imageAdapter = imageAdapter,
            sideEffectRelay = sideEffectRelay,
            navigationDispatcher = navigationDispatcher,
        )

        return Node(
            plugins = listOf(presenter),
            view = view,
        )
    }
}
