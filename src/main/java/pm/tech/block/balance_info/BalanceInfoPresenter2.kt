/*
 * Turns balance feature state into view state and view clicks into navigation effects for the
 * balance info block. attach runs three bindings inside lifecycle.startStop: view events go to
 * navigationDispatcher, feature states are mapped and pushed to the view, and refresh events reach
 * the feature as Reload. Idle states are dropped by mapNotNull, so the view gets no new state
 * until a Loaded state arrives. Titles, icons and actions all come from config, while the feature
 * supplies only the three amounts.
 */
package pm.tech.block.balance_info

import app.component.param.createAction
import app.amounts.CurrencyFormatter
import app.selvara.LifecycleScope
import binding.startStop
import bounty.button.ButtonEntityAdapter
import app.header.content.callbackFlow
import features.flowOf
import app.image.ImageAdapter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import pm.tech.block.balance_info.BalanceInfoContract.BalanceItemType
import pm.tech.block.balance_info.BalanceInfoFeature.FeatureAction
import pm.tech.block.balance_info.BalanceInfoFeature.FeatureState
import flags.state.LifecycleBinder

internal class BalanceInfoPresenter2(
    private val navigationDispatcher: EffectDispatcher,
    private val config: BalanceInfoAppearanceConfig,
    private val view: BalanceInfoContract,
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val feature: BalanceInfoFeature,
    private val amountFormatter: CurrencyFormatter,
    private val refreshKicker: RefreshKicker,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            bindViewEvents()
            bindFeatureState()
            bindRefresh()
        }
    }

    private fun LifecycleScope.bindViewEvents() {
        // Each event emitted by the view's callback flow is the receiver of this block, so the
        // when branches on the tapped item type.
        launch(view.callbackFlow()) {
            when (this) {
                BalanceItemType.TotalBalance -> {
                    navigationDispatcher.emit(config.totalBalanceItem.action.createAction())
                }
                BalanceItemType.Bonus -> {
                    // The bonus item and both button actions are optional in config, so a tap on
                    // something with nothing configured is dropped and no effect is emitted.
                    config.bonusItem?.let {
                        navigationDispatcher.emit(it.action.createAction())
                    }
                }
                BalanceItemType.Available -> {
                    navigationDispatcher.emit(config.availableItem.action.createAction())
                }
                BalanceItemType.Deposit -> {
                    config.depositBtn.action?.let {
                        navigationDispatcher.emit(it.createAction())
                    }
                }
                BalanceItemType.Withdraw -> {
                    config.withdrawBtn.action?.let {
                        navigationDispatcher.emit(it.createAction())
                    }
                }
            }
        }
    }

    private fun LifecycleScope.bindFeatureState() {
        feature
            .flowOf()
            .mapNotNull { state ->
                when (state) {
                    FeatureState.Idle -> null

                    is FeatureState.Loaded -> {
                        // Bonus and available rows are hidden at a zero amount while total never
                        // is: Loaded(total = 50.0, bonus = 0.0, available = 50.0) yields a null
                        // bonus row and filled total and available rows.
                        BalanceInfoContract.BalanceInfoViewState(
                            total = createItemModel(config.totalBalanceItem, state.total)
                                ?: error("Total balance item is required"),
                            bonus = createItemModel(config.bonusItem, state.bonus, hideIfZero = true),
                            available = createItemModel(config.availableItem, state.available, hideIfZero = true),
                            deposite = buttonAdapter.adapt(config.depositBtn),
                            withdraw = buttonAdapter.adapt(config.withdrawBtn),
                        )
                    }
                }
            }
            .bindView(view)
    }

    // Null when there is no item, or when hideIfZero is set and the amount is zero.
    private fun createItemModel(
        item: BalanceInfoAppearanceConfig.Item?,
        amount: Double,
        hideIfZero: Boolean = false,
    ): BalanceInfoContract.BalanceInfoViewState.BalanceItemView? =
        item.takeIf { !hideIfZero || amount != 0.0 }
            ?.let {
                // Both icons go through imageAdapter, the title is passed through unchanged, and
                // the amount is formatted with the symbol currency type.
                BalanceInfoContract.BalanceInfoViewState.BalanceItemView(
                    title = it.title,
                    trailingDrawable = imageAdapter.adapt(it.trailingIcon),
                    leadingDrawable = imageAdapter.adapt(it.leadingIcon),
                    amount = amountFormatter.format(amount = amount, currencyType = CurrencyFormatter.CurrencyType.SymbolType),
                )
            }

    private fun LifecycleScope.bindRefresh() {
        // Each refresh event is replaced by the single Reload action whatever it carries, so every
        // event becomes one Reload sent to the feature.
        refreshKicker
            .events()
            .map { FeatureAction.Reload }
            .bindFeature(feature)
    }
}
