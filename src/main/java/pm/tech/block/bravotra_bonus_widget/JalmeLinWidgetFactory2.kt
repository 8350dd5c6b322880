/*
 * Builds the bravotra bonus widget as a Node whose only plugin is a JalmeLinWidgetBlock and whose
 * list item view is a new JalmeLinWidgetViewImpl. For each create call it obtains four objects
 * from FeatureRegistry.getOrCreate under the ancestor identifier and a fixed string key: a games
 * relay, the filter view model, the bonus loader feature and a side-effect relay. Each entry is
 * given a factory and a matching canceller. The appearance config decides the initial filter
 * factors, the product type sent to the loader, and whether the block is enabled.
 */
package pm.tech.block.bravotra_bonus_widget

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.bravotra.JalmeLinFactory
import app.bravotra.JalmeLinLoaderFactory
import app.bravotra.JalmeLinSource
import cancellation.Cancellable
import flags.state.FeatureRegistry
import pm.tech.block.bravotra_bonus_widget.JalmeLinViewModel.ViewState.Loaded
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetAppearanceConfig.FilterConfig.BravotraFactor
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetAppearanceConfig.JalmeLinStrategy.All
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetAppearanceConfig.JalmeLinStrategy.ProductSpecific
import relay.RelayCache
import relay.RelayCacheFactory
import app.effects.Resolver
import app.effects.Gateway
import jalmelin.JalmeLinPresenterFactory

internal class JalmeLinWidgetFactory2(
    private val widgetFeatureFactory: JalmeLinWidgetFactory,
    private val jalmeLinAssistedFactory: JalmeLinFactory,
    private val jalmeLinLoaderAssistedFactory: JalmeLinLoaderFactory,
    private val viewStateMapperFactory: JalmeLinPresenterFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val refreshKicker: RefreshKicker,
    private val gamesByBravotraRelayFactory: RelayCacheFactory,
    private val sideEffectRelayFactory: Gateway,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val ancestorKey = ancestorInfo.ancestorKey
        // String plus Int concatenates, so ancestorKey "root" with hash codes 12 and 34 gives
        // "root1234". It is used only as the side-effect relay's instance id.
        val instanceKey = ancestorKey + hashCode() + param.config.hashCode()
        // The cast throws ClassCastException if param.config is any other type, before any
        // registry entry is created.
        val appearance = param.config as JalmeLinWidgetAppearanceConfig
        val view = JalmeLinWidgetViewImpl()
        // The relay is loaded and released by ancestorKey alone.
        val feature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = GAMES_BY_BRAVOTRA_RELAY_KEY,
            factory = {
                createGamesByBravotraRelay(ancestorKey)
            },
            canceller = {
                closeGamesByBravotraRelay(ancestorKey, it)
            }
        )

        // The canceller cancels the stored object only when it implements Cancellable; otherwise
        // it does nothing.
        val widgetFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = BRAVOTRA_WIDGET_FEATURE,
            factory = { buildFilterState(appearance) },
            canceller = { if (it is Cancellable) it.cancel() },
        )

        val jalmeLinFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = BRAVOTRA_BONUS_FEATURE,
            factory = { createJalmeLinLoader(param, appearance) },
            canceller = { if (it is Cancellable) it.cancel() },
        )
        // The presenter is built on every call and is not stored in FeatureRegistry.
        val presenter = viewStateMapperFactory.create(appearance)

        // The relay is opened with both ancestorKey and instanceKey, but the canceller passes only
        // ancestorKey to the gateway.
        val sideEffectsRelay = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = SIDE_EFFECTS_RELAY,
            factory = { createSideEffectRelay(ancestorKey, instanceKey) },
            canceller = { closeSideEffectRelay(ancestorKey, it) }
        )

        val block = JalmeLinWidgetBlock(
            bravotraFeature = jalmeLinFeature,
            widgetFeature = widgetFeature,
            view = view,
            viewStateMapper = presenter,
            navigationDispatcher = navigationDispatcher,
            refreshKicker = refreshKicker,
            config = appearance,
            relayEventEmitter = feature,
            sideEffectRelay = sideEffectsRelay,
            enabled = appearance.filterConfig != null
        )
        return Node(
            plugins = listOf(block),
            listItemNodeView = view
        )
    }

    /**
     * A null filterConfig passes a null factor set. Percent factors use their own id as
     * bravotraId; All and Unknown carry none. Every factor whose id equals initialFactor's id is
     * marked selected. toSet drops fully equal duplicates.
     */
    private fun buildFilterState(
        config: JalmeLinWidgetAppearanceConfig,
    ): JalmeLinViewModel = widgetFeatureFactory.create(
        defaultFactors = config.filterConfig?.factors
            ?.map { factor ->
                Loaded.Factor(
                    factorId = factor.id,
                    factorValue = when (factor.type) {
                        BravotraFactor.WageFactorType.Percent -> factor.id
                        BravotraFactor.WageFactorType.All,
                        BravotraFactor.WageFactorType.Unknown -> null
                    },
                    factorTitle = factor.label,
                    selected = factor.id == config.filterConfig.initialFactor.id,
                )
            }?.toSet()
    )

    /**
     * Resolves the product type, then passes the same value both into the JalmeLinRequest and to
     * createFeature. For example, ProductSpecific with a null productType and a bundle holding
     * "slots" under product_type yields "slots".
     */
    private fun createJalmeLinLoader(
        param: Appearance,
        config: JalmeLinWidgetAppearanceConfig,
    ) = when (val strategy = config.showStrategy) {
        // A missing strategy is treated like All: no product type, so the request is unfiltered by
        // product.
        All,
        null,
        -> null

        is ProductSpecific -> strategy
            .productType ?: param.bundle
            ?.getString(PRODUCT_TYPE_KEY)

    }.let { productType ->
        jalmeLinAssistedFactory.create(
            jalmeLinLoaderAssistedFactory.create(
                JalmeLinSource.JalmeLinRequest(
                    productType = productType
                )
            )
        ).createFeature(productType)
    }

    private fun createSideEffectRelay(
        ancestorKey: String,
        instanceId: String
    ) = sideEffectRelayFactory.open(ancestorKey, instanceId)

    private fun closeSideEffectRelay(ancestorKey: String, feature: Resolver) =
        sideEffectRelayFactory.log(ancestorKey)

    private fun createGamesByBravotraRelay(ancestorKey: String) =
        gamesByBravotraRelayFactory.load(ancestorKey)

    /**
     * Release uses the same ancestorKey that createGamesByBravotraRelay loaded with.
     */
    private fun closeGamesByBravotraRelay(ancestorKey: String, feature: RelayCache) =
        gamesByBravotraRelayFactory.release(ancestorKey)

    /**
     * The first four keys name registry entries within one ancestor identifier. PRODUCT_TYPE_KEY
     * is a bundle key, not a registry key.
     */
    companion object {
        private const val GAMES_BY_BRAVOTRA_RELAY_KEY = "gamesByBravotraRelay"
        private const val SIDE_EFFECTS_RELAY = "sideEffectRelay"
        private const val BRAVOTRA_WIDGET_FEATURE = "bravotra_widget"
        private const val BRAVOTRA_BONUS_FEATURE = "bravotra_bonus"
        private const val PRODUCT_TYPE_KEY = "product_type"
    }
}
