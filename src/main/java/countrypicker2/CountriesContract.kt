/*
 * Describes a country picker's state and inputs: ViewState pairs a search field with a list part
 * that is either an Empty notice or a Loaded list of rows, and Action covers picking a row by
 * code, editing the field and clearing it.
 */
package countrypicker2

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.input.field.InputField

interface CountriesContract : EventSink<CountriesContract.ViewState>, EventSinkFactory<CountriesContract.Action> {
    data class ViewState(val countries: Content, val searchField: InputField) {
        /** The list part, under the name the view reads. */
        val content: Content get() = countries

        sealed interface Content {
            // A single country row; not a Content state on its own
            data class Item(
                val iso3: String,
                val name: String,
                val isSelected: Boolean,
            ) {
                /**
                 * Alias of isSelected, so both always read the same value.
                 */
                val selected: Boolean get() = isSelected
            }

            data class Empty(
                val title: String,
                val message: String,
            ) : Content

            /**
             * The rows sit in an immutable list, so changing them means building a new Loaded.
             */
            data class Loaded(val countries: ItemList<Item>) : Content
        }
    }

    sealed class Action {
        /**
         * A row is picked by its iso3 code, not by its name or position.
         */
        data class CountrySelected(val iso3: String) : Action()
        data class FieldChanged(val value: String) : Action()
        data object ClearClicked : Action()
    }
}
