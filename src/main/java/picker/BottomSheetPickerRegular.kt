package picker

import kotlinx.coroutines.flow.Flow
import localization.SelectedItem

/**
 * What a form asks the regular list picker (bottomSheetPickerRegular) to show: its [items] and
 * the id of the one picked now.
 */
data class BottomSheetPickerRegular(
    val items: List<Item>,
    val selectedItem: String,
) {
    /** The same as [selectedItem], under the name the picker reads. */
    val selectedId: String get() = selectedItem

    data class Item(val id: String, val title: String) {
        /** The same as [title], under the name the picker reads. */
        val name: String get() = title
    }
}

/** The form's side of the picker's relay: it sends what the picker shows. */
interface ShowBottomSheetPickerRegularEmitter {
    suspend fun emit(model: BottomSheetPickerRegular)
}

/** The form's side of the picker's relay: it hears the item picked. */
interface BottomSheetPickerItemSelectedObserver {
    fun observe(): Flow<SelectedItem>
}
