/*
 * Builds the header game-preview block from a view, a presenter and a favourites feature bound to
 * a preview connector. The connector and the feature are both obtained through FeatureRegistry
 * under the ancestor's identifier, so repeated create calls for the same ancestor get them from
 * the registry instead of building them again. The registry's cancellers release the connector
 * back to its factory and cancel the feature when it is Cancellable. The connector is obtained
 * first because the feature's factory lambda captures it.
 */
package app.games.favourites

import account.session.AuthSessionStore
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.games.cache.PreviewConnector
import app.games.cache.PreviewConnectorFactory
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import cancellation.Cancellable
import javax.inject.Inject
import pm.tech.block.games.game_preview.header.HeaderGameLaunchPreviewAppearanceConfig
import registry.FeatureRegistry

class HeaderGamePreviewProvider @Inject constructor(
    private val navigationDispatcher: EffectDispatcher,
    private val previewConnectorFactory: PreviewConnectorFactory,
    private val assistedFactory: AssistedFeatureFactory,
    private val authManager: AuthSessionStore,
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = HeaderLaunchGamePreviewViewImpl()
        // The cast throws ClassCastException if the block is configured with any other config
        // type.
        val appearanceConfig = param.config as HeaderGameLaunchPreviewAppearanceConfig
        // Acquire and release are paired through ancestorKey, so the factory is called once on
        // creation and once when the registry drops the entry.
        val previewConnector =
            FeatureRegistry.getOrCreate(
                identifier = ancestorInfo.identifier,
                key = "previewConnector",
                factory = {
                    createPreviewConnector(ancestorInfo)
                },
                canceller = {
                    releasePreviewConnector(ancestorInfo, it)
                },
            )
        val feature =
            FeatureRegistry.getOrCreate(
                identifier = ancestorInfo.identifier,
                key = "header_launch_game_preview",
                factory = {
                    createFeature(previewConnector)
                },
                // Cancel the feature when the registry drops it
                canceller = {
                    if (it is Cancellable) {
                        it.cancel()
                    }
                },
            )
        val presenter =
            GamePreviewHeaderPresenter(
                feature = feature,
                navigationDispatcher = navigationDispatcher,
                config = appearanceConfig,
                view = view,
                authManager = authManager,
            )
        return Node(
            plugins = listOf(presenter),
            view = view,
        )
    }

    private fun createPreviewConnector(ancestorInfo: AncestorInfo): PreviewConnector {
        return previewConnectorFactory.acquire(ancestorInfo.ancestorKey)
    }

    private fun releasePreviewConnector(
        ancestorInfo: AncestorInfo,
        previewConnector: PreviewConnector,
    ) {
        // Release is keyed by ancestorKey alone, and the connector argument is not used.
        previewConnectorFactory.release(ancestorInfo.ancestorKey)
    }

    private fun createFeature(previewConnector: PreviewConnector): FavouriteFeature {
        // The assisted factory binds this connector, and createFeature then uses its default main
        // context.
        return assistedFactory.create(previewConnector).createFeature()
    }
}
