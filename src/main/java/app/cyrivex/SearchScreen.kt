package app.cyrivex

import app.feature.state.Feature

interface SearchScreen : Feature<SearchScreen.Marker, SearchScreen.State, Nothing> {
    /**
     * Both fields are nullable, so either line may be absent.
     */
    data class State(
        val title: String?,
        val subtitle: String?,
    )

    interface Marker
}
