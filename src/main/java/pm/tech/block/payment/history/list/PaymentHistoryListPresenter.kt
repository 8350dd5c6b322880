package pm.tech.block.payment.history.list

import app.component.param.createAction
import app.selvara.LifecycleScope
import binding.startStop
import bounty.button.ButtonEntityAdapter
import app.date.DateFormatter
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import flags.state.LifecycleBinder
import app.header.content.callbackFlow

/**
 * Connects the view to the feature and maps feature-States to the view-State.
 */
internal class PaymentHistoryListPresenter(
    private val feature: PaymentHistoryListFeature,
    private val view: PaymentHistoryListContract,
    private val config: PaymentHistoryListAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val refreshKicker: RefreshKicker,
    private val dateFormatter: DateFormatter,
    private val buttonAdapter: ButtonEntityAdapter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // bindAll runs inside the startStop block, so every collector below is bound with the
        // LifecycleScope that this block provides.
        lifecycle.startStop { bindAll(this) }
    }

    private fun bindAll(scope: LifecycleScope) {
        bindActions(scope)
        bindItems(scope)
        bindEffects(scope)
        bindRefresh(scope)

    }

    /**
     * Observes state changes in the feature and maps them into the view's
     * [PaymentHistoryListContract.PaymentHistoryListState], which is then passed to the view.
     *
     * @param scope The [LifecycleScope] used to bind observers lifecycle.
     */
    private fun bindItems(scope: LifecycleScope) {
        scope.collectToView(
            toStateFlow(feature).mapNotNull { feat ->
                when (feat) {
                    is PaymentHistoryListFeature.State.Loading ->
                        PaymentHistoryListContract.PaymentHistoryListState.LoadingState

                    is PaymentHistoryListFeature.State.Loaded -> {
                        val isMoreLoading = feat.isMoreLoading

                        // An empty list always becomes EmptyState, and isMoreLoading is not passed
                        // on in that case.
                        if (feat.items.isEmpty()) {
                            PaymentHistoryListContract.PaymentHistoryListState.EmptyState(
                                title = config.emptyState.title,
                                message = config.emptyState.message,
                                button = config.emptyState.button?.let { buttonAdapter.adapt(it) }
                            )
                        } else {

                            // groupBy keeps date keys in the order they first appear and merges
                            // items that share a formatted day even when they are not adjacent.
                            // For example, items dated day1, day2, day1 give [header day1, item1,
                            // item3, header day2, item2]. isFirst and isLast are positions within
                            // each date group, so a one-item group gets both set to true.
                            val list = feat.items.groupBy{ item ->
                                dateFormatter.format("MMMM d, yyyy", item.date)
                            }.flatMap { (date, item) ->
                                listOf<PaymentHistoryListContract.ListItem>(
                                    PaymentHistoryListContract.ListItem.HeaderItem(title = date)
                                ) + item.mapIndexed { index, details ->
                                    PaymentHistoryMapper.toItem(
                                        item = details,
                                        titleEmptyHolder = config.undefined.title,
                                        subEmptyHolder = config.undefined.subtitle,
                                        isFirst = index == 0,
                                        isLast = index == item.size - 1
                                    )
                                }
                            }
                            PaymentHistoryListContract.PaymentHistoryListState.LoadedState(
                                items = list,
                                isMoreLoading = isMoreLoading,
                            )
                        }
                    }

                    is PaymentHistoryListFeature.State.Error ->
                        PaymentHistoryListContract.PaymentHistoryListState.ErrorState(
                            title = config.errorState.title,
                            message = config.errorState.message,
                            button = config.errorState.button?.let { buttonAdapter.adapt(it) }
                        )
                }
            },
            view
        )

    }

    /**
     * Observes [PaymentHistoryListFeature.Effect] emissions from the feature and
     * handles them as side effects. A
     * [PaymentHistoryListFeature.Effect.ShowTransactionDetails] effect is turned into the
     * behavior from [config] for its payment type and sent to [navigationDispatcher].
     *
     * @param scope The [LifecycleScope] used to bind effects lifecycle.
     */
    private fun bindEffects(scope: LifecycleScope) {
        scope.collect(toFlow(feature)){ feat ->
            when(feat){
                is PaymentHistoryListFeature.Effect.ShowTransactionDetails -> {
                    // resolveBehavior returns null for payment types with no configured behavior,
                    // and such clicks emit no navigation at all.
                    val behavior = PaymentHistoryMapper.resolveBehavior(config, feat.item.typePayment)
                    // The clicked TransactionDetails is handed to the action under the
                    // TRANSACTION_DETAILS key.
                    if (behavior != null) navigationDispatcher.emit(behavior.createAction(mapOf("TRANSACTION_DETAILS" to feat.item)))
                }
            }
        }
    }

    /**
     * Observes external refresh requests and sends [PaymentHistoryListFeature.Action.Reload].
     * Whenever a [RefreshKicker.RefreshEvent] is emitted, the Action is sent to the feature.
     *
     * @param scope The [LifecycleScope] used to bind refresh events lifecycle.
     */
    private fun bindRefresh(scope: LifecycleScope) = scope.collectToFeature(
        feature = feature,
        actions = refreshKicker.events().map { PaymentHistoryListFeature.Action.Reload}
    )

    /**
     * Listens to user interactions from the view and maps them to the feature actions.
     *
     * @param scope The [LifecycleScope] used to bind actions lifecycle.
     */
    private fun bindActions(scope: LifecycleScope) {
        // Retry and Dismiss are the view actions that send Reload.
        // Every branch yields a non-null action, so mapNotNull drops nothing here.
        scope.collectToFeature(
            feature = feature,
            actions = view.callbackFlow().mapNotNull { e ->
                when (e) {
                    is PaymentHistoryListContract.PaymentHistoryListAction.Retry -> PaymentHistoryListFeature.Action.Reload
                    is PaymentHistoryListContract.PaymentHistoryListAction.ItemClick -> PaymentHistoryListFeature.Action.ItemClick(e.id)
                    is PaymentHistoryListContract.PaymentHistoryListAction.Dismiss -> PaymentHistoryListFeature.Action.Reload
                    is PaymentHistoryListContract.PaymentHistoryListAction.LoadMore -> PaymentHistoryListFeature.Action.LoadMore
                }
            }
        )
    }
}
