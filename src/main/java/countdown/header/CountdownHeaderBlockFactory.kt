/*
 * Builds the node for a countdown header block from its appearance config, wiring a view, a
 * presenter and a countdown feature that is fed by the progress relay of the owning block.
 * Disposing the node cancels the feature and releases that relay.
 */
package countdown.header

import app.animation2.ProgressRelayFactory
import app.animation2.RelayObserver
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import pm.tech.block.countdown_header.CountdownHeaderAppearanceConfig

internal class CountdownHeaderBlockFactory(
    private val progressRelayFactory: ProgressRelayFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val featureFactory: CountdownHeaderFeatureFactoryProvider,
) : BlockFactory {

    /**
     * Cancels the feature before releasing the relay, so that the feature is stopped by the time
     * its relay is given up.
     */
    private fun cancelAndRelay(feature: CountdownHeaderFeature, key: String) {
        feature.cancel()
        progressRelayFactory.release(key)
    }

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        // The ancestor key selects the relay that is read here and later released on disposal.
        val ownerBlockKey = ancestorInfo.ancestorKey
        // The unchecked cast throws if the appearance carries any other config type.
        val config = param.config as CountdownHeaderAppearanceConfig
        val view = CountdownHeaderViewImpl()
        val featureFactory = this.featureFactory.createFeatureFactory(
            progressRelay = progressRelayFactory.getRelay(ownerBlockKey) as RelayObserver
        )
        // A missing title becomes an empty string.
        val feature = featureFactory.create(config.title ?: "")
        val presenter = CountdownHeaderPresenter(
            navigationDispatcher = navigationDispatcher,
            feature = feature,
            view = view,
            config = config,
        )
        return Node(
            plugins = listOf(
                Disposable {
                    cancelAndRelay(feature, ownerBlockKey)
                },
                presenter,
            ),
            view = view
        )
    }
}
