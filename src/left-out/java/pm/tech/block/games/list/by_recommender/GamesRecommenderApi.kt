package pm.tech.block.games.list.by_recommender

import Zk.f_2
import Zk.t_2
import Zk.u_2
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface GamesRecommenderApi {
    /**
     * The repository passes bucketSize as limit and (page - 1) * bucketSize as offset, leaving
     * isPaginated at its default.
     */
    @f_2("api/v1/casino/games")
    suspend fun getGamesByRecommender(
        @t_2("offset_games") offset: Int,
        @t_2("limit_games") limit: Int,
        @u_2 parameters: Map<String, Any>,
        @t_2("is_paginated") isPaginated: Boolean = true
    ): MwResult<GamesRecommenderResponse, NetworkError<Unit>>
}
