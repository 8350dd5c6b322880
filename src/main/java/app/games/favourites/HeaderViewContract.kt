/*
 * Declares the header contract: views take HeaderState values through EventSink and offer click
 * HeaderEvents through EventSinkFactory. Loaded carries texts and an optional favourite flag, and
 * Empty carries nothing.
 */
package app.games.favourites

import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface HeaderViewContract : EventSink<HeaderViewContract.HeaderState>, EventSinkFactory<HeaderViewContract.HeaderEvent> {
    sealed class HeaderState {
        data class Loaded(val title: String, val subtitle: String, val isFavorite: Boolean?) : HeaderState()
        data object Empty : HeaderState()
    }

    sealed class HeaderEvent {
        data object FavoritesIconClicked: HeaderEvent()

        data object LeftIconClicked: HeaderEvent()
    }
}
