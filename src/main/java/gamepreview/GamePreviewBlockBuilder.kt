/*
 * Builds the UI node for one game preview, taking the product type and game id from the bundle and
 * falling back to the appearance config's defaults. If either value is still missing, an empty
 * Node comes back and nothing is registered. Otherwise the feature and a preview connector are
 * fetched through FeatureRegistry, both under the ancestor's identifier. Each entry is given a
 * canceller that runs when the registry drops it. A presenter then links the feature, the view and
 * the connector, and it becomes the node's only plugin.
 */
package gamepreview

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.games.cache.PreviewConnector
import app.games.cache.PreviewConnectorFactory
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import bounty.button.ButtonEntityAdapter
import cancellation.Cancellable
import pm.tech.block.games.game_preview.GamePreviewAppearanceConfig
import registry.FeatureRegistries

class GamePreviewBlockBuilder(
    private val featureFactory: GamePreviewFeatureFactory,
    private val buttonAdapter: ButtonEntityAdapter,
    private val refreshKicker: RefreshKicker,
    private val navigationDispatcher: EffectDispatcher,
    private val previewConnectorFactory: PreviewConnectorFactory
) : BlockFactory {

    private fun createGameFeature(productType: String, gameId: String): Cashback {
        return featureFactory.createFeature(productType, gameId)
    }

    /**
     * The result is cast to PreviewConnector, so a factory that returns any other type throws
     * ClassCastException here. Acquire and release both use ancestorKey, which keeps them paired.
     */
    private fun getPreviewConnector(ancestorInfo: AncestorInfo) =
        previewConnectorFactory.acquire(ancestorInfo.ancestorKey) as PreviewConnector

    /**
     * Releases by the same ancestorKey used in getPreviewConnector, so every acquire registered
     * below has a matching release.
     */
    private fun releasePreviewConnector(ancestorInfo: AncestorInfo, connector: PreviewConnector) {
        previewConnectorFactory.release(ancestorInfo.ancestorKey)
    }

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val view = GamePreviewViewImpl()

        // A config of any other type throws ClassCastException before the bundle is read.
        val appearanceConfig = param.config as GamePreviewAppearanceConfig
        // Lookup order is the bundle, then the config default, then an early empty Node. For
        // example, with no bundle and defaultProductType "casino", "casino" is used. A missing id
        // returns before the registry is touched.
        val productType = param.bundle?.getString("product_type")
            ?: appearanceConfig.defaultProductType
            ?: return Node()
        val gameId = param.bundle?.getString("game_id")
            ?: appearanceConfig.defaultGameId
            ?: return Node()

        // The key combines the identifier with Cashback's qualified name. The factory lambda
        // captures this call's productType and gameId. The trailing lambda is the canceller, which
        // cancels the entry only if it implements Cancellable.
        val feature = FeatureRegistries.FeatureRegistry.getOrCreate(
            ancestorInfo.identifier,
            key = Cashback::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            { createGameFeature(productType, gameId) }
        ) {
            // released entries are cancelled when they support it
            if (it is Cancellable) {
                it.cancel()
            }
        }

        // Stored under the same identifier with a fixed string key. Its canceller hands the
        // connector back to previewConnectorFactory.
        val previewConnector = FeatureRegistries.FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "previewConnector",
            factory = { getPreviewConnector(ancestorInfo) },
            canceller = { connector -> releasePreviewConnector(ancestorInfo, connector) }
        )

        // The connector is passed in as the state emitter, so the presenter can publish preview
        // state through the shared connector.
        val presenter = GamePreviewPresenter(
            feature = feature,
            view = view,
            config = appearanceConfig,
            buttonAdapter = buttonAdapter,
            refreshKicker = refreshKicker,
            navigationDispatcher = navigationDispatcher,
            gamePreviewStateEmitter = previewConnector
        )

        return Node(
            plugins = listOf(presenter),
            view = view,
        )
    }
}
