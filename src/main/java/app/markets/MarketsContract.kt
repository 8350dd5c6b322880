/*
 * Declares the state and event types exchanged through the markets contract, which is both an
 * EventSink of ViewState and an EventSinkFactory of MarketEvent. ViewState pairs a filter-group
 * state with a market-list state, and each one is separately Loading, Loaded or Error. MarketEvent
 * holds the click events plus a nested set of side-effect events.
 */
package app.markets

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.ui.model.ListItem
import bounty.button.ButtonEntity
import kotlinx.collections.immutable.ImmutableList as ItemList

interface MarketsContract : EventSink<MarketsContract.ViewState>, EventSinkFactory<MarketsContract.MarketEvent> {

    /**
     * The two fields change independently, so the groups can be Loaded while the list is still
     * Loading or in Error.
     */
    data class ViewState(
        val filters: MarketGroupsState,
        val marketList: MarketListState,
    ) {
        sealed interface MarketGroupsState {
            data object Loading : MarketGroupsState
            data class Loaded(val marketGroups: ItemList<MarketGroup>) : MarketGroupsState {
                data class MarketGroup(
                    val index: Int,
                    val isSelected: Boolean,
                    val name: String,
                )
            }

            data object Error : MarketGroupsState
        }

        sealed interface MarketListState {
            data object Loading : MarketListState
            data class Loaded(val marketItems: ItemList<MarketItem>) : MarketListState {
                data class MarketItem(
                    val id: String,
                    val name: String,
                    val isBoosted: Boolean,
                    val isCollapsed: Boolean,
                    val rows: ItemList<MarketRow>,
                ) {
                    data class MarketRow(
                        val index: Int,
                        val cells: ItemList<ListItem>,
                    )
                }
            }

            /**
             * sideEffectEvent is typed as SideEffectEvent rather than MarketEvent, so an error can
             * only carry one of the six side-effect objects, never a click event.
             */
            data class Error(
                val title: String,
                val message: String,
                val sideEffectEvent: MarketEvent.SideEffectEvent,
                val buttonEntity: ButtonEntity,
            ) : MarketListState
        }
    }

    sealed interface MarketEvent {
        data class MarketGroupClick(val index: Int) : MarketEvent
        data class MarketHeaderClick(val marketId: String) : MarketEvent
        data class MarketOutcomeClick(val outcomeId: ListItem.Outcome.Id) : MarketEvent

        /**
         * These extend MarketEvent, so each object also fits anywhere a MarketEvent is expected.
         */
        sealed interface SideEffectEvent : MarketEvent {
            data object OnMarketsEmptyClick : SideEffectEvent
            data object OnMarketsErrorClick : SideEffectEvent
            data object OnNotFoundClick : SideEffectEvent
            data object OnCancelClick : SideEffectEvent
            data object OnRetryClick : SideEffectEvent
            data object OnFinishClick : SideEffectEvent
        }
    }
}
