/*
 * Builds the balance block's UI node from an appearance whose config must be the balance type.
 * Each call creates a fresh view and balance feature. A feature presenter gets the view, the
 * feature, the config and the shared helpers, while a click presenter gets the same view plus
 * analytics. The node lists both presenters together with a disposable that cancels that same
 * feature.
 */
package app.balance.block

import analytics.Analytics
import app.amounts.CurrencyFormatter
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import bounty.button.ButtonEntityAdapter
import pm.tech.block.balance.BalanceAppearanceConfig
import pm.tech.block.balance.BalanceBlock
import pm.tech.block.balance.BalanceClickPresenter
import pm.tech.block.balance.BalanceFeature
import pm.tech.block.balance.BalanceFeaturePresenter
import pm.tech.block.balance.BalanceViewImpl
import pm.tech.core.sdui.config.block.AppearanceConfig

internal class BalanceBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val balanceFeatureFactory: BalanceBlock,
    private val amountFormatter: CurrencyFormatter,
    private val analytics: Analytics,
    private val refreshKicker: RefreshKicker
) : BlockFactory {


    private fun cancelBalance(feature: BalanceFeature) {
        return feature.cancel()
    }

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val config: AppearanceConfig = param.config
        // The cast throws ClassCastException if the appearance carries another block's config, so
        // callers must pass only balance appearances.
        val balanceConfig = config as BalanceAppearanceConfig
        val view = BalanceViewImpl()
        // One feature per node, and the same instance goes to the presenter and to the disposable
        // below, so cancelling reaches the feature this node drives.
        val feature = balanceFeatureFactory.createFeature()
        val overlay = BalanceFeaturePresenter(
            navigationDispatcher,
            balanceConfig,
            view,
            buttonAdapter,
            feature,
            amountFormatter,
            refreshKicker
        )
        val overlay2 = BalanceClickPresenter(view, analytics)
        // The view is shared: the feature presenter renders into it and the click presenter
        // listens to it, so both must get this same instance.
        return Node(
            listOf<ComponentItem>(
                overlay,
                overlay2,
                Disposable { cancelBalance(feature) }
            ),
            view,
        )
    }
}
