/*
 * Assembles one menu-group block for each create call. It makes a fresh view and a store whose
 * initial expansion comes from the appearance config. A presenter then joins the store and view
 * with the image adapter and the navigation dispatcher. All of these are returned as a Node.
 */
package menu

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import pm.tech.block.menu.group.MenuGroupAppearanceConfig
import pm.tech.block.menu.group.MenuGroupComponent
import pm.tech.block.menu.group.MenuGroupPresenter
import pm.tech.block.menu.group.MenuGroupViewImpl

internal class MenuGroupBlockFactory(
    private val featureFactory: MenuGroupComponent,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = MenuGroupViewImpl()
        // The cast throws ClassCastException if the appearance carries any other config type.
        val config = param.config as MenuGroupAppearanceConfig
        val feature = featureFactory.createStore(initiallyExpanded = config.initiallyExpanded)
        val presenter = MenuGroupPresenter(
            feature = feature,
            view = view,
            config = config,
            imageAdapter = imageAdapter,
            navigationDispatcher = navigationDispatcher
        )
        // Each node owns its store: the Disposable item cancels that store. The store is never
        // shared between blocks, so it ends with its own node.
        val componentItems = listOf<ComponentItem>(
            Disposable { feature.cancel() },
            presenter
        )
        return Node(componentItems, view)
    }
}
