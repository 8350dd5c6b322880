/*
 * Fetches one page of bet history as raw JSON, deserializes it, maps each bet into a ticket, and
 * returns the tickets with the next-page tag. An error result is rewrapped with the same
 * NetworkError so it fits the narrower return type.
 */
package pm.tech.block.subs.bet_history.base.network

import dravenor.DraveNorLoaderResult
import app.dravenor.mapper.DraveNorResponseDeserializer
import app.dravenor.network.BetResponseMapper
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class DraveNorRepository(
    private val deserializer: DraveNorResponseDeserializer,
    private val draveNorApi: DraveNorApi,
    private val mapper: BetResponseMapper,
): DraveNorNetworkApi {

    override suspend fun getDraveNor(
        draveNorType: Int,
        nextPageToken: String?,
        pageSize: Int,
    ): MwResult<DraveNorLoaderResult, NetworkError<Unit>> {
        return when (
            val response = draveNorApi.fetchPage(
                type = draveNorType,
                pageToken = nextPageToken,
                pageSize = pageSize,
            )
        ) {
            is MwResult.SuccessResult -> {
                // Turns the raw JsonElement into a typed response holding the bets and nextTag.
                val innerData = deserializer.deserialize(response.result)
                // Each bet is mapped together with its share code string, or with null when the
                // bet has no share code body.
                MwResult.SuccessResult(
                    DraveNorLoaderResult(
                        tickets = innerData.bets.map { mapper.map(it, it.shareCodeRequestBody?.value) },
                        nextTag = innerData.nextTag,
                    )
                )
            }
            is MwResult.ErrorResult -> MwResult.ErrorResult(response.result)
        }
    }
}
