/*
 * Answers EventsListContract.Args with a string-keyed map of MarketsScoreboardLongPollingResponse,
 * fetched by one api call per handle. The class is both an AbstractProcessor over those types and
 * the EventsListContract, so events and updateArgs act on this same object.
 */
package pm.tech.block.subs.sports.common.events_list.data

import countdown.AbstractProcessor
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import scoreboard.api.MarketsScoreboardApi

class MarketsScoreboardLongPollingInteractor(
    private val api: MarketsScoreboardApi,
    controller: AbstractProcessor.Controller
) : AbstractProcessor<EventsListContract.Args, MwResult<Map<String, MarketsScoreboardLongPollingResponse>, NetworkError<Unit>>>(controller),
    EventsListContract {
    // Without any requested markets there is nothing to poll, so an empty result is returned at once.
    override suspend fun handle(
        args: EventsListContract.Args
    ): MwResult<Map<String, MarketsScoreboardLongPollingResponse>, NetworkError<Unit>> = if (args.marketList.isEmpty()) {
        MwResult.SuccessResult(emptyMap())
    } else {
        // The request carries the sport id and market list unchanged, and the api's MwResult,
        // errors included, is returned as is with no handling here.
        api.fetchMarketsScoreboards(
            MarketsScoreboardLongPollingRequest(
                sportId = args.sportId,
                marketList = args.marketList
            )
        )
    }
}
