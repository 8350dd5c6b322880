package app.gamecard

/**
 * UI state of a game card.
 */
sealed interface GameCardState {

    data object Loading : GameCardState

    data class Loaded(
        val id: String,
        val title: String,
        val subtitle: String,
        val url: String?,
        val favourite: FavouriteState,
    ) : GameCardState

    /**
     * Hidden shows no favourite control. Visible carries the current favourite flag.
     */
    sealed interface FavouriteState {
        data class Visible(
            val isFavourite: Boolean,
        ) : FavouriteState

        data object Hidden : FavouriteState
    }
}
