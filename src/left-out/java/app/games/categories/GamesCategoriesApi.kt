package app.games.categories

import Zk.f_2
import Zk.t_2
import Zk.u_2
import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface GamesCategoriesApi {
    /**
     * Offset defaults to 0, so callers that pass only limit get the first chunk.
     */
    @f_2("api/v1/casino/categories/games")
    suspend fun getGamesByCategories(
        @t_2("offset_games") offset: Int = 0,
        @t_2("limit_games") limit: Int,
        @u_2 query: Map<String, Any?>,
    ): MwResult<GamesResponse, NetworkError<Unit>>
}
