/*
 * Declares the actions and states for a view of one sport event's markets, tied together as a
 * Feature over actions, view states and a markets state. Every view state variant carries the
 * selected market group id and the set of collapsed market ids, so those choices are kept whatever
 * the event load outcome. Loading is nested: filter state exists only inside a loaded event, and
 * market list state only inside a loaded filter.
 */
package app.markets

import app.feature.state.Feature
import pm.tech.core.utils.sport.domain.SportEventStatus

interface EventViewContract : Feature<EventViewContract.Action, EventViewContract.ViewState, EventViewContract.MarketsState> {

    sealed interface ViewState {
        val selectedMarketGroupId: String?
        val collapsedMarkets: Set<String>

        data class EventLoaded(
            override val selectedMarketGroupId: String?,
            override val collapsedMarkets: Set<String>,
            val eventInfo: EventInfo,
            val filter: FilterState,
        ) : ViewState {
            data class EventInfo(
                val eventId: String,
                val sportId: String,
                val eventStatus: SportEventStatus,
            )

            sealed interface FilterState {
                /**
                 * Pairs each filter id with its translation string, and keeps the market list
                 * state under the same loaded filter.
                 */
                data class Loaded(
                    val items: List<Item>,
                    val markets: MarketListState
                ) : FilterState {
                    data class Item(
                        val id: String,
                        val translation: String,
                    )
                }

                /**
                 * Separates a cancelled or finished event from an unknown filter failure.
                 */
                data class Error(val reason: FilterErrorReason) : FilterState {
                    enum class FilterErrorReason {
                        UNKNOWN,
                        EVENT_CANCELLED,
                        EVENT_FINISHED
                    }
                }

                data object Loading : FilterState
            }

            sealed interface MarketListState {
                /**
                 * Keeps the current and previous market lists side by side; their elements are
                 * typed as Any, so nothing here constrains their contents.
                 */
                data class Loaded(
                    val currMarkets: List<Any>,
                    val prevMarkets: List<Any>
                ) : MarketListState

                data class Error(
                    val reason: MarketListErrorReason
                ) : MarketListState {
                    enum class MarketListErrorReason {
                        UNKNOWN,
                        MARKET_LIST_EMPTY
                    }
                }

                data object Loading : MarketListState
            }
        }

        /**
         * Still carries the shared selection and collapse fields even though no event data is
         * present.
         */
        data class FailedToLoadEvent(
            override val selectedMarketGroupId: String?,
            override val collapsedMarkets: Set<String>,
            val reason: LoadFailureReason
        ) : ViewState {
            enum class LoadFailureReason {
                UNKNOWN,
                EVENT_NOT_FOUND
            }
        }

        data class Idle(
            override val selectedMarketGroupId: String?,
            override val collapsedMarkets: Set<String>,
        ) : ViewState
    }

    /**
     * Holds no data, only whether markets are loading or loaded.
     */
    sealed interface MarketsState {
        data object MarketsLoading : MarketsState
        data object MarketsLoaded : MarketsState
    }

    sealed interface Action {
        /**
         * Carries a list position, while the view state records the selection as a String id.
         */
        data class SelectMarketGroup(val index: Int) : Action
        data object EventLoading : Action
        data class EventLoaded(
            val eventId: String,
            val sportId: String,
            val eventStatus: SportEventStatus,
        ) : Action

        data object EventLoadingFailed : Action
        data object EventNotFounded : Action
        data class EventStatusChanged(val eventStatus: SportEventStatus) : Action
        data object ReloadMarketGroups : Action
        data object ReloadMarkets : Action
        /**
         * Names the market by the same id stored in collapsedMarkets.
         */
        data class SwitchMarketExpandState(val marketId: String) : Action
    }
}
