/*
 * Builds the access-restricted block. Each call to create makes a new view and a presenter that
 * shares that view, and wraps them in a Node with the presenter as its only plugin. The presenter
 * gets this factory's dispatcher and adapters.
 */
package app.accessrestricted

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import pm.tech.block.games.restricted.AccessRestrictedAppearanceConfig

class AccessRestrictedComponentFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val buttonAdapter: ButtonEntityAdapter
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = AccessRestrictedViewImpl()
        // The cast throws ClassCastException when the appearance carries a config of any other
        // type.
        val appearanceConfig = param.config as AccessRestrictedAppearanceConfig
        val presenter = AccessRestrictedPresenter(
            navigationDispatcher = navigationDispatcher,
            view = view,
            config = appearanceConfig,
            imageAdapter = imageAdapter,
            buttonAdapter = buttonAdapter
        )
        return Node(plugins = listOf(presenter), view = view)
    }
}
