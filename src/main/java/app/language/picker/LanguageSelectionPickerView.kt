package app.language.picker

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import app.locale.Language
import kotlinx.collections.immutable.ImmutableList

internal interface LanguageSelectionPickerView :
    EventSink<LanguageSelectionPickerView.ViewState>,
    EventSinkFactory<LanguageSelectionPickerView.Action> {

    sealed class Action {
        /**
         * Represents an action performed when the close button is pressed.
         */
        data object CloseClicked : Action()

        /**
         * Represents an action performed when a language is selected from the list.
         */
        data class LanguageSelected(
            val language: Language,
        ) : Action()
    }

    /**
     * Items keep the config order. At most one is expected to have isSelected set, though repeated
     * ids could mark several.
     */
    data class ViewState(
        val title: String,
        val items: ImmutableList<Item>,
    ) {
        /**
         * The language is what LanguageSelected carries back when this row is tapped.
         */
        data class Item(
            val language: Language,
            val title: String,
            val isSelected: Boolean,
            val icon: ImageSource,
        )
    }
}
