/*
 * Turns the balance feature's state stream into the account menu's list of rows, and turns taps on
 * the menu into navigation effects. On attach it collects the view's actions and binds a
 * view-state flow, built from the feature's state flow, to the view. ItemsEmitter maps each
 * feature status to rows: authenticated gives an account row and a balance row, unknown gives one
 * auth row, and unauthenticated gives none. createListItem builds each row from an appearance
 * config item, using the image, button and currency adapters.
 */
package pm.tech.block.menu.account

import app.amounts.CurrencyFormatter
import app.balance.BalanceFeature
import app.component.param.createAction
import flags.state.LifecycleBinder
import bounty.button.ButtonEntityAdapter
import app.header.content.callbackFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.image.ImageAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import pm.tech.block.menu.account.MenuAccountView.ViewState.ListItem
import pm.tech.block.menu.account.MenuAccountView.ViewState.ListItem.Balance as BalanceListItem
import pm.tech.block.menu.account.MenuAccountView.ViewState.ListItem.Default as DefaultListItem
import app.feature.state.toStateFlow

class MenuAccountPresenter(
    private val feature: BalanceFeature,
    private val amountFormatter: CurrencyFormatter,
    private val view: MenuAccountView,
    private val config: MenuAccountAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
    private val buttonAdapter: ButtonEntityAdapter
) : LifecycleBinder {

    // Maps balance feature states to the menu's view states.
    class ItemsFlow(
        private val source: Flow<BalanceFeature.State>,
        private val presenter: MenuAccountPresenter
    ) : Flow<MenuAccountView.ViewState> {
        /**
         * Sends exactly one ViewState downstream for each feature state it receives, so the view
         * updates as often as the source emits.
         */
        class ItemsEmitter(
            private val collector: FlowCollector<MenuAccountView.ViewState>,
            private val presenter: MenuAccountPresenter
        ) : FlowCollector<BalanceFeature.State> {

            override suspend fun emit(value: BalanceFeature.State) {
                // Example: if authenticated with a null balance, the account row gets isLast =
                // true and the balance row comes back null, leaving a single account row. With a
                // balance, the account row gets isLast = false and the balance row isFirst =
                // false, isLast = true.
                val items = when (val status = value.status) {
                    is BalanceFeature.State.Status.Authenticated -> listOf(
                        presenter.createListItem(
                            presenter.config.myAccount,
                            true,
                            status.balance == null,
                            type = DefaultListItem.DefaultItemType.ACCOUNT
                        ),

                        presenter.createListItem(
                            presenter.config.balance,
                            false,
                            true,
                            available = status.balance?.available
                        )
                    )
                    // The lone auth row is marked as both first and last.
                    BalanceFeature.State.Status.Unknown -> listOf(
                        presenter.createListItem(
                            presenter.config.auth,
                            true,
                            true,
                            type = DefaultListItem.DefaultItemType.AUTH
                        )
                    )
                    // The view still gets a ViewState, but its list is empty.
                    BalanceFeature.State.Status.Unauthenticated -> listOf()
                }
                // Balance items without a known amount are left out.
                val viewState = MenuAccountView.ViewState(items = items.filterNotNull())
                collector.emit(viewState)
            }
        }

        /**
         * Each collect starts a fresh collection of the source with its own emitter, so separate
         * collectors share no state.
         */
        override suspend fun collect(collector: FlowCollector<MenuAccountView.ViewState>) {
            source.collect(ItemsEmitter(collector, presenter))
        }
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Inside the startStop block, actions are bound before the feature state.
        lifecycle.startStop {
            bindViewActions()
            bindFeatureState()
        }
    }

    /**
     * The view acts as the event sink that receives the mapped states.
     */
    private fun LifecycleScope.bindFeatureState() {
        val state = feature.toStateFlow()
        bind(ItemsFlow(state, this@MenuAccountPresenter), view)
    }

    private fun LifecycleScope.bindViewActions() {
        collect(view.callbackFlow()) { action: MenuAccountView.Action ->
            when (action) {
                MenuAccountView.Action.AccountAction -> {
                    navigationDispatcher.emit(config.myAccount.action.createAction())
                }
                MenuAccountView.Action.ConfigAction -> {
                    navigationDispatcher.emit(config.auth.action.createAction())
                }
                // The deposit button's action is nullable, and when it is null the tap emits
                // nothing.
                MenuAccountView.Action.DepositAction -> {
                    config.balance.depositButton.action?.let {
                        navigationDispatcher.emit(it.createAction())
                    }
                }
                MenuAccountView.Action.BalanceAction -> {
                    navigationDispatcher.emit(config.balance.action.createAction())
                }
            }
        }
    }

    /**
     * Default config items need a type: without one, requireNotNull throws
     * IllegalArgumentException. Balance items ignore the type and return null when available is
     * null. Default items ignore available.
     */
    private fun createListItem(
        item: MenuAccountAppearanceConfig.Item,
        isFirst: Boolean,
        isLast: Boolean,
        type: DefaultListItem.DefaultItemType? = null,
        available: Double? = null
    ): ListItem? {
        return when (item) {
            is MenuAccountAppearanceConfig.Item.Default -> {
                requireNotNull(type) { "Type must be provided for default item" }
                DefaultListItem(
                    title = item.title,
                    leadingIcon = imageAdapter.adapt(item.leadingIcon),
                    trailingIcon = imageAdapter.adapt(item.trailingIcon),
                    type = type,
                    isFirst = isFirst,
                    isLast = isLast
                )
            }
            is MenuAccountAppearanceConfig.Item.Balance -> {
                available?.let {
                    BalanceListItem(
                        title = item.title,
                        leadingIcon = imageAdapter.adapt(item.leadingIcon),
                        depositButton = buttonAdapter.adapt(item.depositButton),
                        availableBalance = amountFormatter.format(it, CurrencyFormatter.CurrencyType.SymbolType),
                        isFirst = isFirst,
                        isLast = isLast
                    )
                }
            }
        }
    }
}
