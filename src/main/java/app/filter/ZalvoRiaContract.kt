/*
 * Describes a filter over sports and segments: the type is an EventSink of ViewState and an
 * EventSinkFactory of FilterAction, and each action carries only the chosen id as a String.
 */
package app.filter

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

interface ZalvoRiaContract : EventSink<ZalvoRiaContract.ViewState>, EventSinkFactory<ZalvoRiaContract.FilterAction> {

    sealed interface FilterAction {

        data class SportSelected(val sportId: String) : FilterAction

        data class SegmentSelected(val segmentId: String) : FilterAction
    }

    /**
     * Sports and segments hold separate states, so either list may be Hidden, Loading or Loaded
     * while the other is in a different state.
     */
    data class ViewState(
        val sports: SportsState,
        val segments: SegmentsState,
    ) {

        sealed interface SegmentsState {

            data object Hidden : SegmentsState

            data object Loading : SegmentsState

            data class Loaded(val items: List<Item>) : SegmentsState

            /**
             * Unlike sport items, segment items have no icon but carry an isHighlighted flag
             * besides isSelected.
             */
            data class Item(
                val id: String,
                val name: String,
                val isSelected: Boolean,
                val isHighlighted: Boolean,
            )
        }


        sealed interface SportsState {

            data object Hidden : SportsState

            data object Loading : SportsState

            data class Loaded(val items: List<Item>) : SportsState

            data class Item(
                val id: String,
                val name: String,
                val icon: ImageSource,
                val isSelected: Boolean,
            )
        }
    }
}
