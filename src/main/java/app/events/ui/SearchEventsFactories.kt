package app.events.ui

import cashout.feature.EventsListHandler
import keyboard.KeyboardController

/** Makes the found events section over a search block's events feature. */
fun interface SearchEventNodeFactory {
    fun create(searchEventsFeature: SearchEventsFeature, keyboardController: KeyboardController): SearchEventsFactory
}

/** Makes the search's events feature, whose live events follow [longPolling]. */
fun interface SearchEventsFeatureFactory {
    fun create(longPolling: EventsListHandler): SearchEvents
}
