package app.events.ui

import app.events.ui.SearchEventsFeature.SearchState
import app.events.ui.SearchEventsFeature.SearchState.SearchLoaded.SearchResult

/** Runs [block] on a loaded search; other states are left alone. */
inline fun SearchState.whenLoaded(block: (SearchState.SearchLoaded) -> Unit) {
    if (this is SearchState.SearchLoaded) block(this)
}

/** The state [block] makes of a loaded search; any other state stays as it is. */
inline fun SearchState.mutateWhenLoaded(block: (SearchState.SearchLoaded) -> SearchState): SearchState =
    if (this is SearchState.SearchLoaded) block(this) else this

/** Runs [block] on a loaded result; other results are left alone. */
inline fun SearchResult.whenLoaded(block: (SearchResult.Loaded) -> Unit) {
    if (this is SearchResult.Loaded) block(this)
}

/** The value [block] takes from a loaded result, or null in any other state. */
inline fun <T> SearchResult.whenLoadedGetOrNull(block: (SearchResult.Loaded) -> T): T? =
    if (this is SearchResult.Loaded) block(this) else null
