package favorites

import kotlinx.coroutines.flow.Flow
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Loads the user's favourite games from the server into the favourites the app keeps.
 */
interface FavouritesWriter {

    /** Loads the favourites now (when logged in); the outcome of that load. */
    suspend fun fetchFavourites(): MwResult<Unit, NetworkError<Unit>>

    /** The outcome of each load of the favourites, the latest first to a new collector. */
    val results: Flow<MwResult<Unit, NetworkError<Unit>>>
}
