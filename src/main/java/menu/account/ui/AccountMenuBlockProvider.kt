/*
 * Builds the account menu block as a Node that joins a new view, a presenter and a balance
 * feature. The feature comes from FeatureRegistry, keyed by the ancestor identifier plus a
 * class-name key. The factory lambda and CancelOnDispose are passed to the registry rather than
 * called here.
 */
package menu.account.ui

import app.amounts.CurrencyFormatter
import app.balance.BalanceFeature
import app.balance.BalanceFeatureFactory
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import cancellation.Cancellable
import flags.state.FeatureRegistry
import pm.tech.block.menu.account.MenuAccountAppearanceConfig
import pm.tech.block.menu.account.MenuAccountPresenter
import pm.tech.block.menu.account.MenuAccountViewImpl

class AccountMenuBlockProvider(
    private val featureFactory: BalanceFeatureFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val buttonAdapter: ButtonEntityAdapter,
    private val amountFormatter: CurrencyFormatter,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val view = MenuAccountViewImpl()

        // The key is the simple class name, so every account block under one ancestor identifier
        // looks up the same entry; a null simpleName throws instead of using a missing key.
        val feature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = BalanceFeature::class.simpleName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createFeature() },
            canceller = CancelOnDispose,
        )

        val presenter = MenuAccountPresenter(
            feature = feature,
            amountFormatter = amountFormatter,
            view = view,
            config = param.config as MenuAccountAppearanceConfig,
            navigationDispatcher = navigationDispatcher,
            imageAdapter = imageAdapter,
            buttonAdapter = buttonAdapter,
        )

        return Node(
            listOf(presenter),
            view,
        )
    }

    private fun createFeature() = featureFactory.createFeature()

    /**
     * Disposal callback: it cancels the value only when it implements Cancellable and ignores
     * anything else.
     */
    object CancelOnDispose : (Any) -> Unit {
        override fun invoke(it: Any) {
            if (it is Cancellable) {
                it.cancel()
            }
        }
    }
}
