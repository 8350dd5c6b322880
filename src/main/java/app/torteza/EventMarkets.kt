package app.torteza

import app.ui.model.ListItem
import kotlinx.collections.immutable.ImmutableList

/** The market rows of an event in a list: none yet, or its rows of cells. */
sealed interface EventMarkets {
    data object Empty : EventMarkets

    data class Loaded(val items: ImmutableList<ImmutableList<ListItem>>) : EventMarkets
}
