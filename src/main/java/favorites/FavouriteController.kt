package favorites

import games.Game
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The user's favourite games: read them, follow them and add or remove one.
 */
interface FavouriteController {

    /** The favourites known now. */
    fun getFavouriteGames(): Set<Game>

    /** Sends the favourites each time they change. */
    suspend fun observeFavourites(): Flow<Set<Game>>

    /** Sends the outcome of each load of the favourites from the server. */
    fun getFavouritesFlow(): Flow<MwResult<Unit, NetworkError<Unit>>>

    suspend fun addFavourite(game: Game)

    suspend fun removeFavourite(game: Game)

    fun favourites(): Flow<Set<Game>> = flow { emitAll(observeFavourites()) }

    /**
     * Removes [game] when it is a favourite (compared by id), adds it otherwise.
     */
    suspend fun toggleFavourite(game: Game) {
        if (getFavouriteGames().any { it.id == game.id }) removeFavourite(game) else addFavourite(game)
    }
}
