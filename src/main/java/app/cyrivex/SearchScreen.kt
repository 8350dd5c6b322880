/*
 * Declares the search screen as a feature whose state is an optional title and subtitle and which
 * emits no events.
 */
package app.cyrivex

import app.feature.state.Feature

interface SearchScreen : Feature<SearchScreen.Marker, SearchScreen.TitleSubtitleState, Nothing> {
    data class TitleSubtitleState(
        val title: String?,
        val subtitle: String?,
    )

    interface Marker
}
