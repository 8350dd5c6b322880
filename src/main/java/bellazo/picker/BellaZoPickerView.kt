/*
 * Defines the contract between the picker UI and its presenter. The view accepts ViewState updates
 * as an EventSink and emits BellaZoPickerEvent values through EventSinkFactory.
 */
package bellazo.picker

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import kotlinx.collections.immutable.ImmutableList
import pm.tech.block.menu.odds_format.BellaZoId

interface BellaZoPickerView : EventSink<BellaZoPickerView.ViewState>, EventSinkFactory<BellaZoPickerView.BellaZoPickerEvent> {
        data class ViewState(
            val title: String,
            val items: ImmutableList<Item>,
        ) {
            /**
             * isSelected is true only for the item whose id matches the feature's selected id.
             */
            data class Item(
                val id: BellaZoId,
                val title: String,
                val isSelected: Boolean,
            )
        }

        /**
         * CloseClicked never reaches the feature, since the presenter pops navigation for it.
         */
        sealed interface BellaZoPickerEvent {
            data object CloseClicked : BellaZoPickerEvent
            /**
             * The presenter turns this into a SelectBellaZo intent carrying the same id.
             */
            data class ModeSelected(val mode: BellaZoId) : BellaZoPickerEvent
        }
    }
