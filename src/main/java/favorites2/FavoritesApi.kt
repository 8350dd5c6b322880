/*
 * Retrofit declaration of a suspending GET for casino favorites, returning the game list or a
 * NetworkError inside MwResult.
 */
package favorites2

import retrofit2.http.GET
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface FavoritesApi {

    @GET("api/v1/casino/favorites")
    suspend fun fetchFavorites(): MwResult<List<GameResponse>, NetworkError<Unit>>
}
