/*
 * Declares the list component as an EventSink of DraveNorState and an EventSinkFactory of
 * DraveNorEvent. Events are reaching the bottom or clicks that carry a bet id. State is Loading,
 * or Loaded with items, a loadingMore flag and a LoadMode that is either Full or Preview with an
 * open/settled flag.
 */
package app.dravenor.ui

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.totals.DraveNorItem as HistoricBetViewItem

interface DraveNorComponent : EventSink<DraveNorComponent.DraveNorState>, EventSinkFactory<DraveNorComponent.DraveNorEvent> {

    sealed interface DraveNorEvent {

        data object BottomReached : DraveNorEvent

        data class ZenterixClicked(val betId: String) : DraveNorEvent
        data class ShareClicked(val betId: String) : DraveNorEvent
        data class CashoutClicked(val betId: String) : DraveNorEvent
        data class OutcomesClicked(val betId: String) : DraveNorEvent
    }

    sealed interface DraveNorState {
        data object Loading : DraveNorState

        data class Loaded(
            val items: List<HistoricBetViewItem>,
            val loadingMore: Boolean,
            val mode: LoadMode
        ) : DraveNorState {

            sealed interface LoadMode {
                data object Full : LoadMode
                data class Preview(val isOpen: Boolean) : LoadMode
            }
        }
    }
}
