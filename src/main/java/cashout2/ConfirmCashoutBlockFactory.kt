/*
 * Creates the cash-out confirmation sheet node for one block. Each call makes a new bottom sheet
 * view, a new confirmation feature, and a presenter that ties them to the block's config, buttons,
 * navigation and amount formatting. The node holds the presenter and a Disposable that cancels the
 * feature, so the feature is not left running after its node.
 */
package cashout2

import app.amounts.CurrencyFormatter
import app.bottomsheet.BottomSheetRegularView
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import pm.tech.block.jalvedor.cashout.confirmation.BottomSheetConfirmCashoutAppearanceConfig

/**
 * Builds the "bottomSheetConfirmCashout" block: the sheet that a cash-out button opens, with the
 * offer that the cash-out feature handed to the confirmation channel.
 */
class ConfirmCashoutBlockFactory(
    private val confirmCashoutFeatures: ConfirmCashoutFeatures,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val amountFormatter: CurrencyFormatter,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = BottomSheetRegularView()
        val feature = confirmCashoutFeatures.createFeature()
        // The cast throws if the appearance carries a config of another type.
        val presenter = ConfirmCashoutPresenter(
            view = view,
            config = param.config as BottomSheetConfirmCashoutAppearanceConfig,
            feature = feature,
            buttonAdapter = buttonAdapter,
            navigationDispatcher = navigationDispatcher,
            amountFormatter = amountFormatter,
        )
        return Node(plugins = listOf(presenter, Disposable { feature.cancel() }), listItemNodeView = view)
    }
}
