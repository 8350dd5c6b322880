/*
 * Maps the event screen state and the jalvedor outcome state into one markets view state with a
 * group strip and a market list. The map method handles the event-level and filter-level cases.
 * Once filters are loaded, it builds the group list and hands off to mapMarketList for the market
 * rows. Outcome selection, in-progress outcome ids and odds reach the row builder as lambdas, not
 * as raw state. Every error screen draws its title, message and button from one of the five Params
 * entries.
 */
package app.markets

import app.jalvedor.outcome.OutcomeOperation
import app.market.row.MarketAdapter
import app.markets.MarketsContract.ViewState.MarketGroupsState.Loaded as MarketGroupsLoaded
import app.markets.MarketsContract.ViewState.MarketGroupsState.Loaded.MarketGroup
import app.markets.MarketsContract.ViewState.MarketListState.Error as MarketListError
import app.markets.MarketsContract.ViewState.MarketListState.Loaded as MarketListLoaded
import app.markets.MarketsContract.ViewState.MarketListState.Loading as MarketListLoading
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
     * Called with both states each time; the result depends only on these arguments, the injected
     * collaborators and the clock reading taken inside mapMarketList.
     */
    override fun map(
        marketListState: EventViewContract.ViewState,
        outcomesState: OutcomeOperation.State,
    ): MarketsContract.ViewState {
        // This when is an expression, so every subtype must be covered; a new view state subtype
        // will not compile until it is mapped here.
        return when (marketListState) {
            is EventViewContract.ViewState.Idle -> {
                // Idle means nothing is known yet, so both the groups and the list show loading.
                MarketsContract.ViewState(
                    MarketsContract.ViewState.MarketGroupsState.Loading,
                    MarketsContract.ViewState.MarketListState.Loading,
                )
            }
            is EventViewContract.ViewState.FailedToLoadEvent -> {
                // Event-level failures mark the groups as Error too, since no filter data exists
                // to show.
                when (marketListState.reason) {
                    // Unknown failures use OnRetryClick, while the market-list unknown error below
                    // uses OnMarketsErrorClick with the same texts.
                    EventViewContract.ViewState.FailedToLoadEvent.LoadFailureReason.UNKNOWN -> MarketsContract.ViewState(
                        MarketsContract.ViewState.MarketGroupsState.Error,
                        MarketsContract.ViewState.MarketListState.Error(
                            title = params.unknownErrorState.title,
                            message = params.unknownErrorState.message,
                            sideEffectEvent = MarketsContract.MarketEvent.SideEffectEvent.OnRetryClick,
                            buttonEntity = buttonAdapter.adapt(params.unknownErrorState.button),
                        ),
                    )
                    // Not-found reuses the same layout but takes its texts from notFoundState and
                    // emits OnNotFoundClick.
                    EventViewContract.ViewState.FailedToLoadEvent.LoadFailureReason.EVENT_NOT_FOUND -> MarketsContract.ViewState(
                        MarketsContract.ViewState.MarketGroupsState.Error,
                        MarketsContract.ViewState.MarketListState.Error(
                            title = params.notFoundState.title,
                            message = params.notFoundState.message,
                            sideEffectEvent = MarketsContract.MarketEvent.SideEffectEvent.OnNotFoundClick,
                            buttonEntity = buttonAdapter.adapt(params.notFoundState.button),
                        ),
                    )
                }
            }
            is EventViewContract.ViewState.EventLoaded -> {
                // The filter state decides the group strip; the market list inside it is only read
                // once filters are loaded.
                when (val marketGroupsState = marketListState.filter) {
                    is EventViewContract.ViewState.EventLoaded.FilterState.Loading -> {
                        // Gives the same output as Idle, so the screen cannot tell a pending
                        // filter from a pending event.
                        MarketsContract.ViewState(
                            MarketsContract.ViewState.MarketGroupsState.Loading,
                            MarketsContract.ViewState.MarketListState.Loading,
                        )
                    }
                    is EventViewContract.ViewState.EventLoaded.FilterState.Loaded -> {
                        // Groups are numbered by their position. For items A, B, C with
                        // selectedMarketGroupId equal to B's id, the indexes are 0, 1, 2 and only
                        // index 1 is selected; duplicate ids would select more than one.
                        val marketGroups = persistentListOf<MarketGroup>().addAll(
                            marketGroupsState.items.mapIndexed { index, it ->
                                MarketGroup(
                                    index = index,
                                    isSelected = marketListState.selectedMarketGroupId == it.id,
                                    name = it.translation,
                                )
                            }
                        )
                        // Lazy, so the selected ids are only read if some expanded row asks about
                        // an outcome.
                        val outcomeIds = lazy { outcomesState.selectedOutcomeIds }
                        // Building the odds map is deferred in the same way; when every market is
                        // collapsed, buildRowCells is never called and the map is never built.
                        val oddsMap = lazy {
                            MarketOutcomeMapper.toOutcomeOdds(marketGroupsState.markets.secondaryItemsOrEmpty as List<MarketResponse>)
                        }
                        // The four lambdas let the row builder query collapse state, selection,
                        // in-progress ids and odds without depending on either state type.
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
                    is EventViewContract.ViewState.EventLoaded.FilterState.Error ->
                        when (marketGroupsState.reason) {
                            // A filter error also drops the groups to Error, like the event-level
                            // failures above.
                            EventViewContract.ViewState.EventLoaded.FilterState.Error.FilterErrorReason.UNKNOWN -> MarketsContract.ViewState(
                                MarketsContract.ViewState.MarketGroupsState.Error,
                                MarketsContract.ViewState.MarketListState.Error(
                                    title = params.unknownErrorState.title,
                                    message = params.unknownErrorState.message,
                                    sideEffectEvent = MarketsContract.MarketEvent.SideEffectEvent.OnRetryClick,
                                    buttonEntity = buttonAdapter.adapt(params.unknownErrorState.button),
                                ),
                            )
                            // Cancelled events take cancelState texts and emit OnCancelClick.
                            EventViewContract.ViewState.EventLoaded.FilterState.Error.FilterErrorReason.EVENT_CANCELLED -> MarketsContract.ViewState(
                                MarketsContract.ViewState.MarketGroupsState.Error,
                                MarketsContract.ViewState.MarketListState.Error(
                                    title = params.cancelState.title,
                                    message = params.cancelState.message,
                                    sideEffectEvent = MarketsContract.MarketEvent.SideEffectEvent.OnCancelClick,
                                    buttonEntity = buttonAdapter.adapt(params.cancelState.button),
                                ),
                            )
                            // Finished events take finishedState texts and emit OnFinishClick.
                            EventViewContract.ViewState.EventLoaded.FilterState.Error.FilterErrorReason.EVENT_FINISHED -> MarketsContract.ViewState(
                                MarketsContract.ViewState.MarketGroupsState.Error,
                                MarketsContract.ViewState.MarketListState.Error(
                                    title = params.finishedState.title,
                                    message = params.finishedState.message,
                                    sideEffectEvent = MarketsContract.MarketEvent.SideEffectEvent.OnFinishClick,
                                    buttonEntity = buttonAdapter.adapt(params.finishedState.button),
                                ),
                            )
                        }
                }
            }
        }
    }

    /**
     * Here the groups are always already built, so every branch below returns MarketGroupsLoaded
     * and only the list part varies.
     */
    private fun mapMarketList(
        groups: ItemList<MarketGroup>,
        marketList: EventViewContract.ViewState.EventLoaded.MarketListState,
        containsMarket: (String) -> Boolean,
        containsOutcome: (String) -> Boolean,
        containsOutcomeId: (String) -> Boolean,
        oddValueFor: (id: String) -> MarketResponse.OutcomeOdd?,
    ): MarketsContract.ViewState {
        // Exhaustive over the market list state, and the error reasons are matched exhaustively as
        // well.
        return when (marketList) {
            is EventViewContract.ViewState.EventLoaded.MarketListState.Error -> when (marketList.reason) {
                // Keeps the group strip usable while showing the generic error texts with
                // OnMarketsErrorClick.
                EventViewContract.ViewState.EventLoaded.MarketListState.Error.MarketListErrorReason.UNKNOWN -> {
                    MarketsContract.ViewState(
                        MarketGroupsLoaded(groups),
                        MarketListError(
                            title = params.unknownErrorState.title,
                            message = params.unknownErrorState.message,
                            sideEffectEvent = MarketsContract.MarketEvent.SideEffectEvent.OnMarketsErrorClick,
                            buttonEntity = buttonAdapter.adapt(params.unknownErrorState.button),
                        ),
                    )
                }
                // An empty market list is shown as an error screen with its own texts and
                // OnMarketsEmptyClick.
                EventViewContract.ViewState.EventLoaded.MarketListState.Error.MarketListErrorReason.MARKET_LIST_EMPTY -> {
                    MarketsContract.ViewState(
                        MarketGroupsLoaded(groups),
                        MarketListError(
                            title = params.marketListEmptyState.title,
                            message = params.marketListEmptyState.message,
                            sideEffectEvent = MarketsContract.MarketEvent.SideEffectEvent.OnMarketsEmptyClick,
                            buttonEntity = buttonAdapter.adapt(params.marketListEmptyState.button),
                        ),
                    )
                }
            }
            is EventViewContract.ViewState.EventLoaded.MarketListState.Loaded -> {
                // Read once before the loop, so every row of every market is built against the
                // same timestamp.
                val currentTimeMillis = timeProvider.currentTimeMillis()
                // Markets keep their order, and marketIndex is their position in currMarkets; for
                // example, the third market gets 2.
                val marketItems = (marketList.currMarkets as List<MarketResponse>)
                    .mapIndexed { marketIndex, marketResp ->
                        // Collapsed markets skip header and row mapping.
                        if (containsMarket(marketResp.id)) {
                            // The single-argument form is given neither the header builder nor the
                            // row builder.
                            MarketMapper.toModel(marketResp)
                        } else {
                            // Expanded markets get header cells from marketAdapter and row cells
                            // built from the shared timestamp, the market's boosted flag and the
                            // lookup lambdas.
                            MarketMapper.toModel(
                                marketResp,
                                { header: List<String> -> marketAdapter.buildHeaderCells(header) },
                                { row: MarketResponse.Item.Row, rowPathBuilder: ListItem.Outcome.Id.Builder ->
                                    marketAdapter.buildRowCells(
                                        currentTimeMillis,
                                        marketResp.isBoosted,
                                        containsOutcome,
                                        containsOutcomeId,
                                        oddValueFor,
                                        row,
                                        rowPathBuilder,
                                    )
                                },
                                ListItem.Outcome.Id.Builder(
                                    -1,
                                    -1,
                                ).setMarketIndex(marketIndex)
                            )
                        }
                    }
                    .let { it.toImmutableList() }

                // Groups and markets are both handed over as immutable lists.
                MarketsContract.ViewState(
                    MarketGroupsLoaded(groups),
                    MarketListLoaded(marketItems)
                )
            }
            // Markets still loading show a loading list under the loaded group strip.
            EventViewContract.ViewState.EventLoaded.MarketListState.Loading -> {
                MarketsContract.ViewState(
                    MarketGroupsLoaded(groups),
                    MarketListLoading,
                )
            }
        }
    }

    /**
     * Holds the five error-screen contents; unknownErrorState serves the unknown event, filter and
     * market-list errors alike.
     */
    data class Params(
        val finishedState: SideEffectActionable,
        val cancelState: SideEffectActionable,
        val notFoundState: SideEffectActionable,
        val marketListEmptyState: SideEffectActionable,
        val unknownErrorState: SideEffectActionable,
    )
}
