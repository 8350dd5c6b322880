package app.searchhistory

import keyboard.KeyboardController

/** Makes the search history section over a search block's history feature. */
fun interface SearchHistoryNodeFactory {
    fun create(feature: SearchHistoryFeature, keyboardController: KeyboardController): SearchHistoryComponentFactory
}
