/*
 * Declares the contract of a bet-history feature: the intents it accepts, the state it exposes and
 * the one-shot events it emits. State pairs a history type with an items value. The history type
 * is open or settled, or a placeholder for loading or error. Items are loading, in error, or
 * loaded with a page of bets, a continuation token and a loadingMore flag for pagination. Events
 * report outcomes that are not kept in state, such as a failed page load or prepared share data
 * for a bet.
 */
package pm.tech.block.subs.bet_history.base

import app.feature.state.Feature
import pm.tech.block.subs.bet_history.base.network.DraveNorResponseV2
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse

interface DraveNorFeature : Feature<DraveNorFeature.Intent, DraveNorFeature.State, DraveNorFeature.Event> {

    sealed class Intent {
        data object Reload : Intent() {
            override fun toString(): String = "Reload"
        }

        data object SwitchBetsType : Intent() {
            override fun toString(): String = "SwitchBetsType"
        }

        data object LoadMore : Intent() {
            override fun toString(): String = "LoadMore"
        }

        data class RemoveBet(val betId: String) : Intent() {
            /**
             * The log text reads BetRemoved, not the class name RemoveBet, so search logs for that
             * label.
             */
            override fun toString(): String = "BetRemoved(betId=$betId)"
        }

        data class PrepareBetShare(val betId: String) : Intent() {
            /**
             * The log text reads PrepareBetShareReqBody rather than the class name.
             */
            override fun toString(): String = "PrepareBetShareReqBody(betId=$betId)"
        }
    }

    data class State(
        val historyType: HistoryType,
        val items: Items
    ) {
        sealed interface HistoryType {
            data object OpenType : HistoryType {
                override fun toString(): String = "Open"
            }

            data object SettledType : HistoryType {
                override fun toString(): String = "Settled"
            }

            data object LoadingType : HistoryType {
                override fun toString(): String = "Loading"
            }

            data object ErrorType : HistoryType {
                override fun toString(): String = "Error"
            }

            /**
             * True only for OpenType and SettledType, the two types HistoryTypes.toApiType can map
             * without throwing.
             */
            fun isResolved(): Boolean {
                return this is OpenType || this is SettledType
            }

            fun isOpen(): Boolean {
                return this is OpenType
            }
        }

        sealed interface Items {
            data object Loading : Items {
                override fun toString(): String = "Loading"
            }

            /**
             * loadBets hands nextToken to the API as the continuation for the next page, and reads
             * it from this Loaded value.
             */
            data class Loaded(
                val loadingMore: Boolean,
                val bets: List<DraveNorResponseV2.DraveNorItem>,
                val nextToken: String?
            ) : Items

            data object ErrorState : Items {
                override fun toString(): String = "Error"
            }
        }

        /**
         * Reads items once into a local so the smart cast to Loaded applies; block runs only in
         * the Loaded case and is skipped for Loading and ErrorState.
         */
        inline fun whenLoaded(block: (Items.Loaded) -> Unit) {
            val items = items
            if (items is Items.Loaded) {
                block(items)
            }
        }
    }

    /**
     * Events arrive through observe, apart from the state stream, so a consumer that is not
     * observing at the time they are emitted will not see them in state.
     */
    sealed class Event {
        data class BetsUpdated(val betIds: List<String>, val scoreboardsPayload: Map<String, Any>) : Event()
        data object FailedToLoadMore : Event() {
            override fun toString(): String = "FailedToLoadMore"
        }

        data class OnDraveNorItemPrepared(val betId: String, val draveNorItem: DraveNorResponseV2.DraveNorItem) : Event()

        data class OnBetShareReqBodyPrepared(val betId: String, val shareCodeReqBody: RawBetResponse) : Event()

        data object HistoryTypeChanged : Event() {
            override fun toString(): String = "HistoryTypeChanged"
        }
    }
}
