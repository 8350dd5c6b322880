package scoreboard

import countdown.CountdownTicker
import pm.tech.block.subs.sports.common.events_list.data.EventsListContract

/** Makes the long polling of markets and scoreboards that runs on one ticker's rounds. */
fun interface MarketsScoreboardLongPollingFactory {
    fun create(ticker: CountdownTicker): EventsListContract
}
