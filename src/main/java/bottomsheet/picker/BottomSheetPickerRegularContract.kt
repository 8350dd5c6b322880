/*
 * Defines the contract between the picker view and its logic. The view receives a title and items
 * flagged as selected or last, and sends close or item-chosen intents, the latter keyed by item
 * id.
 */
package bottomsheet.picker

import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface BottomSheetPickerRegularContract : EventSink<BottomSheetPickerRegularContract.ViewState>, EventSinkFactory<BottomSheetPickerRegularContract.Intent2> {

    sealed interface Intent2 {
        data object CloseClicked : Intent2
        data class ItemSelected(val id: String) : Intent2
    }

    data class ViewState(
        val title: String,
        val items: List<Item>
    ) {
        data class Item(
            val id: String,
            val name: String,
            val isSelected: Boolean,
            val isLast: Boolean
        )
    }

}
