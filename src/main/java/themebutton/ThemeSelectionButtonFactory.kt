/*
 * Builds the theme selection button block: a Compose view, a presenter that drives it from a
 * ThemeSelectionFeature, and a Node that holds both. The feature is fetched from the ThemeProvider
 * under the ancestor key, and the Node's Disposable entry releases that same key.
 */
package themebutton

import app.component.AncestorInfo
import app.component.Node
import app.image.ImageAdapter
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.component.param.Appearance
import pm.tech.block.menu.theme_selection.button.ThemeSelectionButtonAppearanceConfig
import app.theme.ThemeProvider
import app.theme.ThemeSelectionFeature

class ThemeSelectionButtonFactory(
    private val featureFactory: ThemeProvider,
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
) : BlockFactory {

    /**
     * Hands the key back to the provider; it is called only from the Disposable registered in
     * create.
     */
    private fun releaseFeature(key: String) {
        featureFactory.release(key)
    }

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = ThemeSelectionButtonViewImpl()
        // The cast throws ClassCastException when the appearance carries another config type, so
        // this factory needs theme selection button appearances.
        val appearanceConfig = param.config as ThemeSelectionButtonAppearanceConfig
        // The ancestor key selects the feature here, and in the presenter it becomes the scopeId
        // of the click action.
        val featureKey = ancestorInfo.ancestorKey
        val presenter = ThemeSelectionButtonPresenter(
            feature = featureFactory.get(featureKey) as ThemeSelectionFeature,
            view = view,
            config = appearanceConfig,
            navigationDispatcher = navigationDispatcher,
            imageAdapter = imageAdapter,
            ancestorInfo = ancestorInfo,
        )
        // The Node gets the feature-releasing Disposable and the presenter as its component items.
        val componentItems = listOf<ComponentItem>(
            Disposable { releaseFeature(featureKey) },
            presenter,
        )
        return Node(componentItems, view)
    }
}
