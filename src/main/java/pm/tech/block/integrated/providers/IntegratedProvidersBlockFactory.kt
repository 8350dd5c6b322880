/*
 * Builds the display node for the integrated providers block. The appearance config picks a list
 * view or a swimlane view, and one object serves as both layout and contract. Query arguments come
 * from the navigation bundle plus the config filter, and they feed a TTL-cached providers loader.
 * The feature built on that loader and a side-effect relay are fetched from, or put into,
 * FeatureRegistry under the ancestor's identifier, each with its own canceller. Both are then
 * handed, with the view, to a single IntegratedProvidersBlock inside the returned Node.
 */
package pm.tech.block.integrated.providers

import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.cache.CacheDelegateFactory.CacheType
import cancellation.Cancellable
import app.component.AncestorInfo
import app.component.BlockLayout
import app.component.Node
import app.api2.FeatureAssistedFactory
import flags.state.BooleanFlag
import app.games.nav.GamesNavArg
import app.image.ImageAdapter
import app.http.bridge.JsonMaps
import app.component.param.Appearance
import pm.tech.block.integrated.providers.data.IntegratedDataProviderFactory
import pm.tech.block.integrated.providers.data.ProvidersDataSource
import pm.tech.block.integrated.providers.data.ProvidersRepository
import providers.list2.ProvidersListViewImpl
import registry.FeatureRegistry
import app.effects.Gateway
import app.effects.Resolver
import swimlane.ProvidersSwimlaneViewImpl

internal class IntegratedProvidersBlockFactory(
    private val loaderAssistedFactory: IntegratedDataProviderFactory,
    private val featureAssistedFactory: FeatureAssistedFactory,
    private val sideEffectRelayFactory: Gateway,
    private val refreshKicker: RefreshKicker,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
) : BlockFactory {

    @Suppress("LongMethod")
    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val ancestorKey = ancestorInfo.ancestorKey

        // Unchecked cast: any config that is not an IntegratedProvidersAppearanceConfig throws
        // ClassCastException here, and the when below must cover each of its subtypes.
        val appearance = param.config as IntegratedProvidersAppearanceConfig
        // The same view instance serves as both the layout and the view.
        val viewWithLayout: Pair<BlockLayout, IntegratedProvidersContract> = when (appearance) {
            is IntegratedProvidersAppearanceConfig.List -> ProvidersListViewImpl().let { it to it }
            is IntegratedProvidersAppearanceConfig.Swimlane -> ProvidersSwimlaneViewImpl().let { it to it }
        }
        val (layout, view) = viewWithLayout

        val navArg = GamesNavArg.from(param.bundle, appearance.config.filter)
        // The flattened map is sent to the API as the query and is also folded into the cache id
        // by ProvidersDataSource.Args, so different filters get separate cache entries.
        val args = JsonMaps.toPrimitiveMap(navArg.toQueryMap())

        // The cache holds at most 15 entries, and the TTL of 21,600,000 ms is 6 × 60 × 60 × 1000.
        val loader = loaderAssistedFactory.create(
            CacheType.Ttl(maxSize = 15),
            // six hours
            ProvidersDataSource.Args(query = args, ttlMs = 21_600_000L),
        )

        // The registry key is the feature class's simple name; on release, CancelOnRelease cancels
        // the stored feature only if it is Cancellable.
        val feature = loader.run {
            val registry = FeatureRegistry
            registry.getOrCreate(
                identifier = ancestorInfo.identifier,
                key = requireNotNull(IntegratedProvidersFeature::class.simpleName) { "Feature class name is not found" },
                factory = { createFeature(loader) },
                canceller = CancelOnRelease::invoke,
            )
        }

        // relayKey appends this factory's hashCode to the ancestor key, so "home" and 123 give
        // "home123"; on release the relay is passed to closeSideEffectRelay.
        val relay = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "sideEffectRelay",
            factory = { createSideEffectRelay(ancestorKey = ancestorKey, relayKey = ancestorKey + hashCode()) },
            canceller = { closeSideEffectRelay(ancestorKey = ancestorKey, sideEffectRelay = it) },
        )

        return Node(
            items = listOf(
                IntegratedProvidersBlock(
                    navArg = navArg,
                    feature = feature,
                    config = appearance.config,
                    view = view,
                    refreshKicker = refreshKicker,
                    imageAdapter = imageAdapter,
                    navigationDispatcher = navigationDispatcher,
                    sideEffectRelay = relay,
                )
            ),
            layout = layout,
            visibilityFlag = BooleanFlag.Enabled,
        )
    }

    /**
     * Passes the repository to the assisted factory, then asks the result for the feature.
     */
    private fun createFeature(
        loader: ProvidersRepository,
    ): IntegratedProvidersFeature {
        return featureAssistedFactory(loader).createFeature()
    }

    private fun createSideEffectRelay(ancestorKey: String, relayKey: String): Resolver {
        return sideEffectRelayFactory.open(
            ancestorKey,
            relayKey
        )
    }

    private fun closeSideEffectRelay(ancestorKey: String, sideEffectRelay: Resolver) {
        sideEffectRelayFactory.log(ancestorKey)
    }

    /**
     * Release callback for registry entries: a resource that is not Cancellable is left untouched.
     */
    object CancelOnRelease : (Any) -> Unit {
        override operator fun invoke(resource: Any) {
            if (resource is Cancellable) {
                resource.cancel()
            }
        }
    }
}
