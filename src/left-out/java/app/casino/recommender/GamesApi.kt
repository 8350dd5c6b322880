package app.casino.recommender

import Zk.f_2
import Zk.t_2
import Zk.u_2
import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface GamesApi {

    /**
     * Defaults ask for an unpaginated list on the "mobile" channel; failures come back as
     * ErrorResult.
     */
    @f_2("api/v1/casino/games")
    suspend fun getGamesByRecommender(
        @t_2("is_paginated") isPaginated: Boolean = false,
        @u_2 query: Map<String, Any>,
        @t_2("channel") channel: String = "mobile",
    ): MwResult<GamesResponse, NetworkError<Unit>>
}
