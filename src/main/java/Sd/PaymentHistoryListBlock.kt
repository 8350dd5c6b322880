/*
 * Builds the payment-history list block. For each appearance it creates a view, a feature and a
 * presenter, and wires the presenter to the shared navigation, refresh, date and button
 * dependencies. It then returns a Node that holds the presenter plus a Disposable plugin that
 * cancels the feature.
 */
package Sd

import bounty.button.ButtonEntityAdapter
import flags.state.BooleanFlag
import app.component.AncestorInfo
import app.component.Node
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.component.param.Appearance
import pm.tech.block.payment.history.list.PaymentHistoryListAppearanceConfig
import pm.tech.block.payment.history.list.PaymentHistoryListFeatureFactory
import pm.tech.block.payment.history.list.PaymentHistoryListPresenter
import pm.tech.block.payment.history.list.PaymentHistoryListViewImpl
import app.date.DateFormatter

internal class PaymentHistoryListBlock(
    private val featureFactory: PaymentHistoryListFeatureFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val refreshKicker: RefreshKicker,
    private val dateFormatter: DateFormatter,
    private val buttonAdapter: ButtonEntityAdapter,
) : BlockFactory {

    /**
     * The cast throws ClassCastException if the appearance carries any other config type.
     */
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node =
        createBlock(param.config as PaymentHistoryListAppearanceConfig)

    /**
     * Nothing is cached here: each call builds a new view and asks the factory for a new feature.
     */
    private fun createBlock(config: PaymentHistoryListAppearanceConfig): Node {
        val view = PaymentHistoryListViewImpl()
        val feature = featureFactory.create()
        val presenter = PaymentHistoryListPresenter(
            feature,
            view,
            config,
            navigationDispatcher,
            refreshKicker,
            dateFormatter,
            buttonAdapter
        )
        val items = listOf<ComponentItem>(
            Disposable {
                feature.cancel()
            },
            presenter,
        )

        // Pull-to-refresh is enabled for this block whatever the config says.
        return Node(
            plugins = items,
            view = view,
            pullToRefreshEnabler = BooleanFlag.TrueFlag.INSTANCE
        )
    }
}
