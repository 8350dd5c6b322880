/*
 * Builds the node for a game contribution factor block by pairing a new view with a
 * ContributorFactorV2Presenter. It casts the appearance config to
 * GameContributionFactorAppearanceConfigV2 and then gets two features from
 * FeatureRegistry.getOrCreate, each under the ancestor identifier and its own key. The preview
 * connector is acquired from the connector factory by ancestor key, and its canceller releases it
 * by the same key. The JalmeLin feature is built from a loader whose request depends on the
 * config's show strategy, and CancelOnDispose is its canceller.
 */
package pm.tech.block.games.game_preview.telvinor_v2

import feature.FeatureRegistry
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.games.cache.PreviewConnector
import app.games.cache.PreviewConnectorFactory
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.bravotra.JalmeLinFactory
import app.bravotra.BravotraState as JalmeLinFeature
import app.bravotra.JalmeLinLoaderFactory
import app.bravotra.JalmeLinSource.JalmeLinRequest
import bounty.button.ButtonEntityAdapter
import cancellation.Cancellable

class ContributorFactorBlockFactory(
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val previewConnectorFactory: PreviewConnectorFactory,
    private val jalmeLinAssistedFactory: JalmeLinFactory,
    private val jalmeLinLoaderAssistedFactory: JalmeLinLoaderFactory,
    private val refreshKicker: RefreshKicker,
) : BlockFactory {

    private fun createPreviewConnector(ancestorInfo: AncestorInfo): PreviewConnector {
        // Acquires by ancestorKey; releasePreviewConnector must release that same key.
        return previewConnectorFactory.acquire(ancestorInfo.ancestorKey)
    }

    private fun releasePreviewConnector(
        ancestorInfo: AncestorInfo,
        connector: PreviewConnector,
    ) {
        // Runs as the registry canceller for the connector and releases by ancestorKey to balance
        // the acquire.
        previewConnectorFactory.release(ancestorInfo.ancestorKey)
    }

    private fun createJalmeLinFeature(
        v: GameContributionFactorAppearanceConfigV2,
        param: Appearance
    ) = jalmeLinAssistedFactory.create(
        jalmeLinLoaderAssistedFactory.create(
            JalmeLinRequest(
                when (v.showStrategy) {
                    // The All strategy puts null into the request.
                    GameContributionFactorAppearanceConfigV2.Strategy.All -> null
                    // ProductSpecific reads "product_type" from the appearance bundle, and the
                    // value is null when the bundle is null.
                    GameContributionFactorAppearanceConfigV2.Strategy.ProductSpecific -> param.bundle?.getString("product_type")
                }
            )
        )
    ).createFeature()

    // Cancels a released feature when it supports cancellation.
    private object CancelOnDispose : (Any) -> Unit {
        // Accepts any value and only acts on Cancellable ones, so other feature types are disposed
        // with no action.
        override fun invoke(p1: Any) {
            if (p1 is Cancellable) {
                p1.cancel()
            }
        }
    }

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val view = GameContributionFactorViewImplV2()
        // This is an unchecked cast, so any other config type throws ClassCastException here,
        // before any feature is requested.
        val v = param.config as GameContributionFactorAppearanceConfigV2
        // Uses the fixed key "previewConnector", so each ancestor identifier maps to one connector
        // entry in the registry.
        val previewConnectorFeature: PreviewConnector = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "previewConnector",
            factory = {
                this.createPreviewConnector(ancestorInfo)
            },
            canceller = { this.releasePreviewConnector(ancestorInfo, it) }
        )

        val jalmeLin: JalmeLinFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = requireNotNull(JalmeLinFeature::class.simpleName) { "Feature class name is not found" },
            factory = {
                this.createJalmeLinFeature(v, param)
            },
            canceller = CancelOnDispose
        )

        // The preview connector is passed as the game preview state observer, and the JalmeLin
        // feature is passed as bravotraFeature.
        val presenter = ContributorFactorV2Presenter(
            view = view,
            config = v,
            buttonAdapter = buttonAdapter,
            navigationDispatcher = navigationDispatcher,
            gamePreviewStateObserver = previewConnectorFeature,
            bravotraFeature = jalmeLin,
            refreshKicker = refreshKicker
        )

        // The node holds the presenter and the view it drives.
        return Node(listOf(presenter), view)
    }
}
