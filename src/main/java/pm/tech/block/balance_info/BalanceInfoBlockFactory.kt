/*
 * Builds the node for a balanceInfo block. It reads the config and makes a fresh view and feature.
 * It hands these, with the shared adapters, formatter, dispatcher and refresh kicker, to the
 * presenter, and puts the presenter next to a cancelling plugin in the node.
 */
package pm.tech.block.balance_info

import app.amounts.CurrencyFormatter
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import bounty.button.ButtonEntityAdapter

/**
 * The balanceInfo block: each block gets its own view and feature; the feature stops with the
 * block.
 */
class BalanceInfoBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val featureFactory: BalanceInfoFeatureFactory,
    private val amountFormatter: CurrencyFormatter,
    private val refreshKicker: RefreshKicker,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // The cast throws for any other config type, so this factory must be bound only to
        // balanceInfo appearances.
        val config = param.config as BalanceInfoAppearanceConfig
        val view = BalanceInfoViewImpl()
        val feature = featureFactory.createFeature()
        val presenter = BalanceInfoPresenter2(
            navigationDispatcher, config, view, buttonAdapter, imageAdapter, feature, amountFormatter, refreshKicker
        )
        // Cancelling the feature is the job of the Disposable plugin, which sits apart from the
        // presenter in the plugin list.
        return Node(plugins = listOf(Disposable { feature.cancel() }, presenter), view = view)
    }
}
