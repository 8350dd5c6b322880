package app.markets

import app.jalvedor.outcome.OutcomeOperation
import app.market.row.MarketAdapter
import app.markets.MarketsContract.MarketViewState.MarketGroupsState.MarketGroupsLoaded
import app.markets.MarketsContract.MarketViewState.MarketGroupsState.MarketGroupsLoaded.MarketGroup
import app.markets.MarketsContract.MarketViewState.MarketListState.MarketListError
import app.markets.MarketsContract.MarketViewState.MarketListState.MarketListLoaded
import app.markets.MarketsContract.MarketViewState.MarketListState.MarketListLoading
import app.platform.Clock
import app.ui.model.ListItem
import bounty.button.ButtonEntityAdapter
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.ImmutableList as ItemList
import pm.tech.block.subs.sports.market.row.data.MarketOutcomeMapper
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.core.sdui.config.block.SideEffectActionable

/**
 * Turns the event screen state and the jalvedor outcome state into the markets view state. Error
 * screens take their title, message and button from Params.
 */
class MarketListStateMapper(
    private val params: Params,
    private val marketAdapter: MarketAdapter,
    private val timeProvider: Clock,
    private val buttonAdapter: ButtonEntityAdapter,
) : MarketStateMapper {

    /**
     * Every branch returns both a groups state and a list state. The error branches differ only in
     * which Params entry and side-effect event they use.
     */
    override fun map(
        marketListState: EventViewContract.ViewState,
        outcomesState: OutcomeOperation.State,
    ): MarketsContract.MarketViewState {
        // Idle and a loading filter produce the same all-loading state.
        return when (marketListState) {
            is EventViewContract.ViewState.Idle -> {
                MarketsContract.MarketViewState(
                    MarketsContract.MarketViewState.MarketGroupsState.MarketGroupsLoading,
                    MarketsContract.MarketViewState.MarketListState.MarketListLoading,
                )
            }
            is EventViewContract.ViewState.LoadFailed -> {
                // With no event data there are no groups either, so both halves of the state are
                // errors.
                when (marketListState.reason) {
                    // Unknown failures offer a retry through OnRetryClick.
                    EventViewContract.ViewState.LoadFailed.Reason.UNKNOWN -> MarketsContract.MarketViewState(
                        MarketsContract.MarketViewState.MarketGroupsState.MarketGroupsError,
                        MarketsContract.MarketViewState.MarketListState.MarketListError(
                            title = params.unknownErrorState.title,
                            message = params.unknownErrorState.message,
                            eventOnAction = MarketsContract.MarketEvent.SideEffectEvent.OnRetryClick,
                            button = buttonAdapter.adapt(params.unknownErrorState.button),
                        ),
                    )
                    EventViewContract.ViewState.LoadFailed.Reason.EVENT_NOT_FOUND -> MarketsContract.MarketViewState(
                        MarketsContract.MarketViewState.MarketGroupsState.MarketGroupsError,
                        MarketsContract.MarketViewState.MarketListState.MarketListError(
                            title = params.notFoundState.title,
                            message = params.notFoundState.message,
                            eventOnAction = MarketsContract.MarketEvent.SideEffectEvent.OnNotFoundClick,
                            button = buttonAdapter.adapt(params.notFoundState.button),
                        ),
                    )
                }
            }
            is EventViewContract.ViewState.LoadedViewState -> {
                when (val marketGroupsState = marketListState.filter) {
                    is EventViewContract.ViewState.LoadedViewState.FilterState.FilterLoading -> {
                        MarketsContract.MarketViewState(
                            MarketsContract.MarketViewState.MarketGroupsState.MarketGroupsLoading,
                            MarketsContract.MarketViewState.MarketListState.MarketListLoading,
                        )
                    }
                    is EventViewContract.ViewState.LoadedViewState.FilterState.FilterLoaded -> {
                        // Groups keep their source order as index. A group is selected only when
                        // its id equals selectedMarketGroupId, so no group is selected if nothing
                        // matches.
                        val marketGroups = persistentListOf<MarketGroup>().addAll(
                            marketGroupsState.items.mapIndexed { index, it ->
                                MarketGroup(
                                    index = index,
                                    isSelected = marketListState.selectedMarketGroupId == it.id,
                                    translation = it.translation,
                                )
                            }
                        )
                        // Lazy, so the selected ids and the odds map are only built if some
                        // expanded row asks for them. They are built at most once per map call and
                        // shared by every row.
                        val outcomeIds = lazy { outcomesState.selectedOutcomeIds }
                        val oddsMap = lazy {
                            // Odds are looked up by outcome id from the market list's secondary
                            // items.
                            MarketOutcomeMapper.toOutcomeOdds(marketGroupsState.markets.getSecondaryItemsOrEmpty())
                        }
                        // Collapsed markets are looked up in the loaded state. Selected outcomes,
                        // outcomes still being processed and odds are resolved per outcome id
                        // through the callbacks.
                        mapMarketList(
                            groups = marketGroups,
                            marketList = marketGroupsState.markets,
                            containsMarket = {
                                marketListState.collapsedMarkets.contains(it)
                            },
                            containsOutcome = {
                                outcomeIds.value.contains(it)
                            },
                            containsOutcomeId = {
                                outcomesState.oldOutcomeIdsProcessing.contains(it)
                            },
                            oddValueFor = {
                                oddsMap.value[it]
                            },
                        )
                    }
                    is EventViewContract.ViewState.LoadedViewState.FilterState.FilterError ->
                        when (marketGroupsState.reason) {
                            // Matches the top-level UNKNOWN failure: same texts and the same
                            // OnRetryClick event.
                            EventViewContract.ViewState.LoadedViewState.FilterState.FilterError.Reason.UNKNOWN -> MarketsContract.MarketViewState(
                                MarketsContract.MarketViewState.MarketGroupsState.MarketGroupsError,
                                MarketsContract.MarketViewState.MarketListState.MarketListError(
                                    title = params.unknownErrorState.title,
                                    message = params.unknownErrorState.message,
                                    eventOnAction = MarketsContract.MarketEvent.SideEffectEvent.OnRetryClick,
                                    button = buttonAdapter.adapt(params.unknownErrorState.button),
                                ),
                            )
                            // A cancelled event gets its own texts and fires OnCancelClick.
                            EventViewContract.ViewState.LoadedViewState.FilterState.FilterError.Reason.EVENT_CANCELLED -> MarketsContract.MarketViewState(
                                MarketsContract.MarketViewState.MarketGroupsState.MarketGroupsError,
                                MarketsContract.MarketViewState.MarketListState.MarketListError(
                                    title = params.cancelState.title,
                                    message = params.cancelState.message,
                                    eventOnAction = MarketsContract.MarketEvent.SideEffectEvent.OnCancelClick,
                                    button = buttonAdapter.adapt(params.cancelState.button),
                                ),
                            )
                            // A finished event gets its own texts and fires OnFinishClick.
                            EventViewContract.ViewState.LoadedViewState.FilterState.FilterError.Reason.EVENT_FINISHED -> MarketsContract.MarketViewState(
                                MarketsContract.MarketViewState.MarketGroupsState.MarketGroupsError,
                                MarketsContract.MarketViewState.MarketListState.MarketListError(
                                    title = params.finishedState.title,
                                    message = params.finishedState.message,
                                    eventOnAction = MarketsContract.MarketEvent.SideEffectEvent.OnFinishClick,
                                    button = buttonAdapter.adapt(params.finishedState.button),
                                ),
                            )
                        }
                }
            }
        }
    }

    private fun mapMarketList(
        groups: ItemList<MarketGroup>,
        marketList: EventViewContract.ViewState.LoadedViewState.MarketListState,
        containsMarket: (String) -> Boolean,
        containsOutcome: (String) -> Boolean,
        containsOutcomeId: (String) -> Boolean,
        oddValueFor: (id: String) -> MarketResponse.OutcomeOdd?,
    ): MarketsContract.MarketViewState {
        // In every market-list state the groups stay loaded, and only the list part shows an error
        // or a spinner.
        return when (marketList) {
            is EventViewContract.ViewState.LoadedViewState.MarketListState.MarketListError -> when (marketList.reason) {
                // Uses the same unknownErrorState texts as the top-level failures, but fires
                // OnMarketsErrorClick instead of OnRetryClick.
                EventViewContract.ViewState.LoadedViewState.MarketListState.MarketListError.Reason.UNKNOWN -> {
                    MarketsContract.MarketViewState(
                        MarketGroupsLoaded(groups),
                        MarketListError(
                            title = params.unknownErrorState.title,
                            message = params.unknownErrorState.message,
                            eventOnAction = MarketsContract.MarketEvent.SideEffectEvent.OnMarketsErrorClick,
                            button = buttonAdapter.adapt(params.unknownErrorState.button),
                        ),
                    )
                }
                // An empty market list is shown as an error screen with its own texts, button and
                // event.
                EventViewContract.ViewState.LoadedViewState.MarketListState.MarketListError.Reason.MARKET_LIST_EMPTY -> {
                    MarketsContract.MarketViewState(
                        MarketGroupsLoaded(groups),
                        MarketListError(
                            title = params.marketListEmptyState.title,
                            message = params.marketListEmptyState.message,
                            eventOnAction = MarketsContract.MarketEvent.SideEffectEvent.OnMarketsEmptyClick,
                            button = buttonAdapter.adapt(params.marketListEmptyState.button),
                        ),
                    )
                }
            }
            is EventViewContract.ViewState.LoadedViewState.MarketListState.MarketListLoaded -> {
                // Read once so every row in this pass is adapted against the same timestamp.
                val currentTimeMillis = timeProvider.currentTimeMillis()
                val marketItems = marketList.currMarkets
                    .mapIndexed { marketIndex, marketResp ->
                        // Collapsed markets skip header and row mapping.
                        if (containsMarket(marketResp.id)) {
                            MarketMapper.toModel(marketResp)
                        } else {
                            // Expanded markets get their header and rows adapted. Each row is told
                            // whether its market is boosted.
                            MarketMapper.toModel(
                                marketResp = marketResp,
                                mapHeader = marketAdapter::adaptHeader,
                                mapRow = { row: MarketResponse.Item.Row, rowPathBuilder: ListItem.Outcome.Id.Builder ->
                                    marketAdapter.adaptRow(
                                        currentTimeMillis = currentTimeMillis,
                                        isMarketBoosted = marketResp.isBoosted,
                                        containsOutcome = containsOutcome,
                                        containsOutcomeId = containsOutcomeId,
                                        oddValueFor = oddValueFor,
                                        row = row,
                                        rowPathBuilder = rowPathBuilder,
                                    )
                                },
                                pathBuilder = ListItem.Outcome.Id.Builder(
                                    itemIndex = -1,
                                    innerItemIndex = -1,
                                ).setMarketIndex(marketIndex)
                            )
                        }
                    }
                    .let { it.toImmutableList() }

                MarketsContract.MarketViewState(
                    MarketGroupsLoaded(groups),
                    MarketListLoaded(marketItems)
                )
            }
            EventViewContract.ViewState.LoadedViewState.MarketListState.MarketListLoading -> {
                MarketsContract.MarketViewState(
                    MarketGroupsLoaded(groups),
                    MarketListLoading,
                )
            }
        }
    }

    /**
     * Each entry supplies the title, message and button for one error screen. unknownErrorState is
     * shared by the three unknown-failure paths.
     */
    data class Params(
        val finishedState: SideEffectActionable,
        val cancelState: SideEffectActionable,
        val notFoundState: SideEffectActionable,
        val marketListEmptyState: SideEffectActionable,
        val unknownErrorState: SideEffectActionable,
    )
}
