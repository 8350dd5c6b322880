package search

import app.events.ui.SearchEventsFeature
import keyboard.KeyboardController

/** Makes the search field section over the search and events features of a search block. */
fun interface SearchFieldNodeFactory {
    fun create(
        searchContract: SearchContract,
        searchEventsFeature: SearchEventsFeature,
        keyboardController: KeyboardController,
    ): SearchSectionFactory
}

/** Makes the search field feature with the given query validator. */
fun interface SearchFieldFeatureAssistedFactory {
    fun create(queryValidator: QueryValidator): SearchFeature
}
