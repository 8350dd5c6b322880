/*
 * Drives the balance block in both directions. Screen button effects become navigation actions or
 * reload intents, refresh-kicker events become swipe reloads, and each feature state is turned
 * into a view state for the screen. Idle maps to a config-built error view, loading to
 * placeholders sized by the configured titles, and loaded to formatted amounts. Config supplies
 * every title, button and behavior, and a row missing from config stays empty both while loading
 * and when loaded.
 */
package pm.tech.block.balance

import app.amounts.CurrencyFormatter
import app.component.param.createAction
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import binding.startStop
import bounty.button.ButtonEntityAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import pm.tech.block.balance.BalanceFeature.BalanceIntent
import pm.tech.block.balance.BalanceFeature.BalanceState
import pm.tech.block.balance.BalanceScreen.BalanceEffect
import pm.tech.block.balance.BalanceScreen.BalanceViewState
import pm.tech.block.balance.BalanceScreen.BalanceViewState.ErrorState
import pm.tech.block.balance.BalanceScreen.BalanceViewState.ReadyState
import app.feature.state.toStateFlow
import app.header.content.callbackFlow

class BalanceFeaturePresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val config: BalanceAppearanceConfig,
    private val view: BalanceScreen,
    private val buttonAdapter: ButtonEntityAdapter,
    private val feature: BalanceFeature,
    private val amountFormatter: CurrencyFormatter,
    private val refreshKicker: RefreshKicker
): LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop { bindLifecycle() }
    }

    /**
     * Both inputs to the feature and the state output are bound in the same scope, so they start
     * and stop together.
     */
    private fun LifecycleScope.bindLifecycle() {
        bindBehaviorActions()
        bindActions()
        bindRefresh()
    }

    private fun LifecycleScope.bindActions() = bind(feature.toStateFlow().actions(), view)

    /**
     * Every kicker event is marked as swipe-to-refresh, unlike the screen's ShowEffect, which
     * sends Reload(false).
     */
    private fun LifecycleScope.bindRefresh() = bindToStore(refreshKicker.events().map {
        BalanceIntent.Reload(true)
    }, feature)

    private fun LifecycleScope.bindBehaviorActions() {
        bindToStore(view.callbackFlow<BalanceEffect>().toBehaviorActions(), feature)
    }

    private fun Flow<BalanceState>.actions(): Flow<BalanceViewState> {
        return map {
            when (it) {
                is BalanceState.Loading -> buildLoadingBlock()
                is BalanceState.Loaded -> buildLoadedBlock(it)
                // IdleState is shown as the configured error view rather than as an empty block.
                BalanceState.IdleState -> buildButtons()
            }
        }
    }

    private fun buildButtons(): ErrorState = ErrorState(
        title = config.errorState.title,
        message = config.errorState.message,
        errorButton = buttonAdapter.adapt(config.errorState.button)
    )

    // Button clicks open the configured behavior; only a refresh request reaches the feature.
    private fun Flow<BalanceEffect>.toBehaviorActions() = mapNotNull {
        when (it) {
            BalanceEffect.HideEffect -> {
                // With no configured behavior the click does nothing; either way, the null keeps
                // this effect out of the feature.
                config.withdrawBtn.behavior?.let { behavior ->
                    navigationDispatcher.emit(behavior.createAction())
                }
                null
            }
            BalanceEffect.RefreshEffect -> {
                // RefreshEffect opens the deposit button's behavior, not a reload; reloads come
                // only from ShowEffect and the refresh kicker.
                val depositAction = config.depositBtn.behavior
                if (depositAction != null) {
                    navigationDispatcher.emit(depositAction.createAction())
                }
                null
            }
            BalanceEffect.ShowEffect -> BalanceIntent.Reload(false)
        }
    }

    /**
     * Zero is formatted without a currency type and other values with CodeType; for example, 0.0
     * takes the first call and 12.5 the second. Here -0.0 also equals 0.0, while NaN takes the
     * CodeType branch.
     */
    private fun formatAmount(value: Double) =
        if (value == 0.0) amountFormatter.format(value) else amountFormatter.format(value, CurrencyFormatter.CurrencyType.CodeType)

    /**
     * The total row is always shown with the configured total title. Of the account rows, only
     * bonus is hidden when zero, so a zero unsettled, pending or available amount still appears
     * formatted. Each row's key is a fixed string.
     */
    private fun buildLoadedBlock(state: BalanceState.Loaded) =
        ReadyState(
            totalBalanceItem = ReadyState.BalanceItem.LoadedItem(
                placeholderText = config.totalBalanceItem.title,
                key = "total",
                value = formatAmount(state.total)
            ),
            accountBlockItem = ReadyState.AccountItem(
                title = config.accountBlockItem.title,
                unsettledBets = buildItem(
                    item = config.accountBlockItem.unsettledBetsItem,
                    key = "unsettled_bets",
                    value = state.unsettledBets,
                    hideIfZero = false
                ),
                pendingWithdrawBets = buildItem(
                    item = config.accountBlockItem.pendingWithdrawBetsItem,
                    key = "pending_withdraw_bets",
                    value = state.pendingWithdrawBets,
                    hideIfZero = false
                ),
                availableBalanceItem = buildItem(
                    item = config.accountBlockItem.availableItem,
                    key = "available",
                    value = state.available,
                    hideIfZero = false
                ),
                availableBonusBalanceItem = buildItem(
                    item = config.accountBlockItem.bonusItem,
                    key = "bonus",
                    value = state.bonus,
                    hideIfZero = true
                )
            ),
            depositBtn = buttonAdapter.adapt(config.depositBtn),
            withdrawBtn = buttonAdapter.adapt(config.withdrawBtn)
        )

    /**
     * Returns EmptyItem when the row is absent from config, or when hideIfZero is set and the
     * amount is exactly 0.0. For example, bonus 0.0 gives EmptyItem, while unsettledBets 0.0 gives
     * a LoadedItem with the formatted zero.
     */
    private fun buildItem(item: BalanceAppearanceConfig.BlockItem?, key: String, value: Double, hideIfZero: Boolean) =
        if (item == null || (hideIfZero && value == 0.0)) {
            ReadyState.BalanceItem.EmptyItem
        } else {
            ReadyState.BalanceItem.LoadedItem(item.title, key, formatAmount(value))
        }

    /**
     * Buttons are adapted the same way as in the loaded block, so both are present while amounts
     * load. The bonus row gets a placeholder even if its amount later turns out to be zero and is
     * hidden.
     */
    private fun buildLoadingBlock() =
        ReadyState(
            totalBalanceItem = ReadyState.BalanceItem.LoadingItem(
                placeholderLength = config.totalBalanceItem.title.length
            ),
            accountBlockItem = ReadyState.AccountItem(
                title = config.accountBlockItem.title,
                unsettledBets = buildPlaceholder(config.accountBlockItem.unsettledBetsItem),
                pendingWithdrawBets = buildPlaceholder(config.accountBlockItem.pendingWithdrawBetsItem),
                availableBalanceItem = buildPlaceholder(config.accountBlockItem.availableItem),
                availableBonusBalanceItem = buildPlaceholder(config.accountBlockItem.bonusItem)
            ),
            depositBtn = buttonAdapter.adapt(config.depositBtn),
            withdrawBtn = buttonAdapter.adapt(config.withdrawBtn)
        )

    /**
     * Placeholder width follows the title length; for example, a five-character title gives
     * placeholderLength 5. Rows missing from config stay empty here, as they do in buildItem.
     */
    private fun buildPlaceholder(item: BalanceAppearanceConfig.BlockItem?): ReadyState.BalanceItem {
        return if (item == null) {
            ReadyState.BalanceItem.EmptyItem
        } else {
            ReadyState.BalanceItem.LoadingItem(placeholderLength = item.title.length)
        }
    }

}
