/*
 * Builds one menu-button list item per call: a new view and a presenter bound to it, wrapped in a
 * Node whose only plugin is the presenter.
 */
package app.menubutton

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import pm.tech.block.menu.button.MenuButtonAppearanceConfig

class MenuButtonBlockFactory(
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
) : BlockFactory {

    override
    fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = MenuButtonViewImpl()
        // The cast throws ClassCastException for any other config type, so this factory must only
        // serve menu-button appearances.
        val presenter = MenuButtonPresenter(
            view,
            imageAdapter,
            navigationDispatcher,
            config = param.config as MenuButtonAppearanceConfig
        )
        return Node(listItemNodeView = view, plugins = listOf(presenter))
    }
}
