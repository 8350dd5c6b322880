/*
 * Builds the latest-wins block by pairing a new GartaRoViewImpl with a feature whose countdown
 * uses the configured auto-scroll interval, and a presenter that connects the two. The returned
 * Node holds the presenter and a Disposable that cancels the feature when the node is disposed.
 */
package pm.tech.block.games.latest_wins

import app.component.AncestorInfo
import app.component.Node
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import app.component.param.Appearance

class GartaRoBlockFactory(
    private val featureFactory: GartaRoFeatureFactory,
    private val refreshKicker: RefreshKicker,
    private val linkManager: LinkManager,
) : BlockFactory {

    private fun cancelFeature(feature: GartaRoFeature) = feature.cancel()

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        // The cast throws ClassCastException if the appearance carries any other config type.
        val appearanceConfig = (param.config as GartaRoAppearanceConfig).config
        val view = GartaRoViewImpl()
        // A null interval falls back to 3000 ms inside createFeature.
        val feature = featureFactory.createFeature(timeoutMillis = appearanceConfig.autoScrollIntervalMs)
        val presenter = GartaRoPresenter(feature, view, appearanceConfig, refreshKicker, linkManager)
        val children = listOf<ComponentItem>(
            Disposable { cancelFeature(feature) },
            presenter)
        return Node(children, view)

    }
}
