/*
 * Builds the apply-shared-code block. It requires a share code from the bundle and creates a share
 * store for that code. It returns a Node whose items are a CashierV2View, wired to navigation,
 * toasts, the store, the config, the view and the button adapter, and a Disposable that cancels
 * the store.
 */
package app.renrolio

import app.elrevia.ShareBetShareFeatureFactory
import bounty.button.ButtonEntityAdapter
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import pm.tech.block.jalvedor.apply_shared_code.JalvedorApplySharedCodeAppearanceConfig

class JalvedorApplySharedCodeBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val shareBetShareFeatureFactory: ShareBetShareFeatureFactory,
    private val buttonAdapter: ButtonEntityAdapter
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // A missing bundle and a missing renroLioCode entry both throw IllegalArgumentException
        // before any view or store is created.
        val renroLioCode = param.bundle?.getString("renroLioCode")
            ?: throw IllegalArgumentException("jalvedor share code is required")
        val config = param.config as JalvedorApplySharedCodeAppearanceConfig
        val view = JalvedorApplySharedCodeViewImpl()
        val store = shareBetShareFeatureFactory.create(renroLioCode)

        // The Disposable next to CashierV2View gives the node an item whose action cancels the
        // store created above.
        val items = listOf(
            CashierV2View(
                navigationDispatcher, toastDispatcher, store, config, view, buttonAdapter
            ),
            Disposable { store.cancel() }
        )

        return Node(items, view)
    }
}
