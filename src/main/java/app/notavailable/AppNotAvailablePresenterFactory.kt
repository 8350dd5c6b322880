/*
 * Builds the not-available block. Each create call makes a new view and presenter and returns them
 * together as a Node, so blocks never share state.
 */
package app.notavailable

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import pm.tech.block.app_not_available.AppNotAvailableAppearanceConfig

class AppNotAvailablePresenterFactory(
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = AppNotAvailableViewImpl()
        // The config cast throws ClassCastException for any other config type. This factory must
        // only receive appearances of this block.
        return AppNotAvailablePresenter(
            view = view,
            config = param.config as AppNotAvailableAppearanceConfig,
            buttonAdapter = buttonAdapter,
            navigationDispatcher = navigationDispatcher
        ).let { Node(listOf(it), view) }
    }
}
