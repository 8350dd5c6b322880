/*
 * Builds a Node for each appearance block. One fresh view instance serves as both the node's view
 * and the presenter's view, so renders and click events go through the same object.
 */
package app.cyleto

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import bravotra.info.BottomSheetBravotraInfoAppearanceConfig

class BravotraInfoPresenterFactory(
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val bravotraInfoContract = BravotraInfoViewImpl()
        // The cast requires param.config to be a BottomSheetBravotraInfoAppearanceConfig. Any
        // other config makes create throw ClassCastException.
        return Node(
            plugins = listOf(
                BravotraInfoPresenter(
                    view = bravotraInfoContract,
                    config = param.config as BottomSheetBravotraInfoAppearanceConfig,
                    navigationDispatcher = navigationDispatcher,
                    buttonAdapter = buttonAdapter
                )
            ),
            view = bravotraInfoContract
        )
    }
}
