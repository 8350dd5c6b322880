/*
 * Fetches event pages from the API and keeps every page returned since the last reset. Each
 * successful load sends nextPage, then advances it and appends the response. Reset returns to page
 * one and empties the list, so a reload from the start must call reset first.
 */
package pm.tech.block.sports_league_events.api

import app.jalsatro.JalsaTroApi
import pm.tech.network.MwResult

internal class JalsaTroSourceImpl internal constructor(
    private val params: Params,
    private val api: JalsaTroApi,
) : JalsaTroSource {

    /**
     * Pages count from 1, and only a success advances this, so a failed load retries the same
     * page.
     */
    private var nextPage = 1
    private val loadedEvents = mutableListOf<JalsaTroResponse>()

    override suspend fun load(): MwResult<JalsaTroSource.JalsaTroLazyState, Unit> {
        val result = api.fetchJalsaTro(
            sportId = params.sportId,
            request = JalsaTroRequest(
                tournamentIds = params.tournamentId?.let { listOf(it) },
                segmentFilterId = params.segmentId ?: "prematch",
                pageSize = 20,
                pageNumber = nextPage,
            ),
        )
        return when (result) {
            is MwResult.SuccessResult -> {
                val response = result.result
                nextPage += 1
                loadedEvents += response
                val eventsSize = response.events
                    .sumOf { it.events.size }
                // This counts events across all groups in the response. For example, groups of 8,
                // 8 and 3 give 19, which is under 20, so the bottom is reached. A page of exactly
                // 20 reports no end, so one more load is needed.
                val isEndReached = eventsSize < 20 // Page size
                // This passes the live list, so a later load or reset also changes what earlier
                // states hold.
                MwResult.SuccessResult(JalsaTroSource.JalsaTroLazyState(loadedEvents, isEndReached))
            }
            is MwResult.ErrorResult -> MwResult.ErrorResult(Unit)
        }
    }

    override fun getSportId(): String = params.sportId

    override fun reset() {
        nextPage = 1
        loadedEvents.clear()
    }

    data class Params(
        val sportId: String,
        val tournamentId: String?,
        val segmentId: String?,
    )
}
