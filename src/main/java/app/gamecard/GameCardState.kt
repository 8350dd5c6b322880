/*
 * A game card is either loading or loaded with texts, an optional url and a favourite marker that
 * is hidden or visible with a flag.
 */
package app.gamecard

/**
 * UI state of a game card.
 */
sealed interface GameCardState {

    data object LoadingGameCard : GameCardState

    data class LoadedGameCard(
        val id: String,
        val title: String,
        val subtitle: String,
        val url: String?,
        val favourite: FavouriteState,
    ) : GameCardState

    sealed interface FavouriteState {
        data class VisibleFavourite(
            val isFavourite: Boolean,
        ) : FavouriteState

        data object HiddenFavourite : FavouriteState
    }
}
