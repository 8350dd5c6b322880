/*
 * Serves one page of bet history to DraveNorNetworkApi callers from the bets endpoint. On success
 * every bet passes through the item mapper, and the response's nextPageToken is carried as
 * nextTag. On error the NetworkError is rewrapped unchanged so its type matches the return
 * signature.
 */
package pm.tech.block.subs.bet_history.base.network

import dravenor.DraveNorLoaderResult
import app.dravenor.network.DraveNorItemMapper
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class DraveNorRepositoryV2(
    private val draveNorApi: DraveNorV2Api,
    private val mapper: DraveNorItemMapper,
) : DraveNorNetworkApi {

    /**
     * Same contract as DraveNorRepository, but the response arrives already typed, so only
     * mapping remains.
     */
    override suspend fun getDraveNor(
        draveNorType: Int,
        nextPageToken: String?,
        pageSize: Int,
    ): MwResult<DraveNorLoaderResult, NetworkError<Unit>> =
        when (
            val response = draveNorApi.fetchBets(
                type = draveNorType,
                pageToken = nextPageToken,
                pageSize = pageSize,
            )
        ) {
            is MwResult.SuccessResult -> {
                val innerData = response.result
                // Tickets keep the bets' order, and an empty bets list gives an empty ticket list.
                MwResult.SuccessResult(
                    DraveNorLoaderResult(
                        tickets = innerData.bets.map { mapper.map(it) },
                        nextTag = innerData.nextPageToken,
                    )
                )
            }
            is MwResult.ErrorResult -> MwResult.ErrorResult(response.result)
        }
}
