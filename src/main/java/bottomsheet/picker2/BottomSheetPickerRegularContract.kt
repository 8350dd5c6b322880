/*
 * Declares the picker screen's view contract: the state it renders (a title plus rows with id,
 * name, selection flag and last-row flag) and the two user actions, closing and picking a row by
 * id.
 */
package bottomsheet.picker2

import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface BottomSheetPickerRegularContract : EventSink<BottomSheetPickerRegularContract.ViewState>, EventSinkFactory<BottomSheetPickerRegularContract.UserAction> {

    sealed interface UserAction {
        data object CloseClickedAction : UserAction {
            override fun toString(): String = "CloseClicked"
        }

        data class ItemSelectedAction(val id: String) : UserAction {
            override fun toString(): String = "ItemSelected(id=$id)"
        }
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
