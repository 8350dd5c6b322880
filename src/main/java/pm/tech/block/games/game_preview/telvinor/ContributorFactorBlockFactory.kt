/*
 * Builds a block node whose view is a GameContributionFactorViewImpl driven by a
 * BravotraPresenter. The presenter needs three collaborators: a preview connector, a BravotraState
 * feature and a side-effect relay. Each is obtained through FeatureRegistry.getOrCreate under the
 * ancestor identifier and a per-feature name. Each also gets a creator lambda and a release
 * callback, which acquire and free resources keyed by the ancestor key. The BravotraState feature
 * is built from the appearance config's show strategy, which decides whether its request carries a
 * product type taken from the appearance bundle.
 */
package pm.tech.block.games.game_preview.telvinor

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.effects.Gateway
import app.games.cache.PreviewConnectorFactory
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.registry.FeatureRegistry
import app.bravotra.JalmeLinFactory
import app.bravotra.JalmeLinLoaderFactory
import app.bravotra.JalmeLinSource
import app.bravotra.BravotraState
import bounty.button.ButtonEntityAdapter
import cancellation.Cancellable
import telvinor.GameContributionFactorViewImpl
import telvinor.BravotraPresenter

class ContributorFactorBlockFactory(
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val previewConnectorFactory: PreviewConnectorFactory,
    private val jalmeLinAssistedFactory: JalmeLinFactory,
    private val jalmeLinLoaderAssistedFactory: JalmeLinLoaderFactory,
    private val refreshKicker: RefreshKicker,
    private val sideEffectRelayFactory: Gateway,
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Concatenates the ancestor key, this factory's hash and the config hash with no
        // separator, so key "a" with hashes 12 and 345 gives "a12345". The result is only passed
        // to the relay's open call.
        val sideEffectKey =
            "${ancestorInfo.ancestorKey}${hashCode()}${param.config.hashCode()}"
        val view = GameContributionFactorViewImpl()
        // This is an unchecked cast, so any other config type throws ClassCastException before any
        // feature is requested.
        val appearanceConfig = param.config as GameContributionFactorAppearanceConfig
        val previewConnector = FeatureRegistry.getOrCreate(
            ancestorInfo.identifier,
            "previewConnector",
            {
                previewConnectorFactory.acquire(ancestorInfo.ancestorKey)
            },
            { _ ->
                previewConnectorFactory.release(ancestorInfo.ancestorKey)
            }
        )
        // Registered under BravotraState's qualified name, failing with IllegalArgumentException
        // if it has none. On release, CancelTaskFunction cancels the feature when it is
        // Cancellable.
        val jalmeLinFeature = FeatureRegistry.getOrCreate(
            ancestorInfo.identifier,
            BravotraState::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            { createJalmeLinFeature(appearanceConfig, param) },
            CancelTaskFunction
        )
        val sideEffectRelay = FeatureRegistry.getOrCreate(
            ancestorInfo.identifier,
            "sideEffectRelay",
            {
                sideEffectRelayFactory.open(ancestorInfo.ancestorKey, sideEffectKey)
            },
            { _ ->
                sideEffectRelayFactory.log(ancestorInfo.ancestorKey)
            }
        )
        val presenter = BravotraPresenter(
            view = view,
            config = appearanceConfig,
            buttonAdapter = buttonAdapter,
            navigationDispatcher = navigationDispatcher,
            gamePreviewStateObserver = previewConnector,
            bravotraFeature = jalmeLinFeature,
            refreshKicker = refreshKicker,
            sideEffectRelay = sideEffectRelay,
        )
        return Node(listOf(presenter), view)
    }

    private fun createJalmeLinFeature(
        config: GameContributionFactorAppearanceConfig,
        param: Appearance,
    ): BravotraState {
        // All builds the request with a null product type. ProductSpecific reads "product_type"
        // from the bundle, which is also null when the bundle or the key is missing.
        val productType = when (config.showStrategy) {
            GameContributionFactorAppearanceConfig.Strategy.All -> {
                null
            }

            GameContributionFactorAppearanceConfig.Strategy.ProductSpecific -> {
                param.bundle?.getString("product_type")
            }
        }
        // The loader is created from the request first, then handed to the JalmeLin factory, and
        // createFeature yields the BravotraState.
        return jalmeLinAssistedFactory
            .create(
                jalmeLinLoaderAssistedFactory.create(
                    JalmeLinSource.JalmeLinRequest(
                        productType = productType
                    )
                )
            )
            .createFeature()
    }

    // Cancels the released feature if it supports cancellation.
    private object CancelTaskFunction : (Any) -> Unit {
        override fun invoke(task: Any) {
            if (task is Cancellable) {
                task.cancel()
            }
        }
    }
}
