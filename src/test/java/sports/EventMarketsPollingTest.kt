/*
 * Runs MarketGroupsViewModel against SportsClients' server through Retrofit. load() fetches one
 * group's markets once, and setResult() starts the polling that the CountdownTicker drives over a
 * timer on the system clock. The test changes the event on the server first, then waits for the
 * first success state and compares its price with the catalogue's own result.
 */
package sports

import app.platform.SystemClock
import countdown.CountdownTicker
import countdown.CountdownTimer
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import markets.groups.MarketGroupsContract.Args
import markets.groups.MarketGroupsViewModel
import markets.groups.MarketsApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import pm.tech.block.subs.sports.market.row.data.MarketOutcomeMapper
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.network.MwResult

/**
 * The markets of a market group on the event page: loaded once, then polled on
 * the page's ticker, so a changed price in the stand-in reaches the page.
 */
class EventMarketsPollingTest {

    private val clients = SportsClients()
    private val timer = CountdownTimer(SystemClock()).also { it.isPositionReached(1_000) }
    private val ticker = CountdownTicker(timer)
    private val markets = MarketGroupsViewModel(clients.retrofit.create(MarketsApi::class.java), ticker)

    /**
     * Stops the view model first, then the ticker, then the server clients.
     */
    @After
    fun stop() {
        markets.cancel()
        ticker.dispose()
        clients.stop()
    }

    @Test
    fun aGroupsMarketsLoadAndThenFollowTheStandInOnEachTick() = runBlocking {
        val totals = markets.load(Args(eventId = "e1", marketGroupId = "totals")) as MwResult.SuccessResult
        // The "totals" group holds a single market, "e1-m18".
        assertEquals(listOf("e1-m18"), totals.result.map { it.id })

        val event = clients.server.sports.catalogue.event("e1")!!
        val home = event.markets.first().outcomes.first()
        event.awayScore = 3
        // Computed after the score change, so it is the price the next poll should return.
        val expected = clients.server.sports.catalogue.price(event, event.markets.first(), home)

        markets.setResult(Args(eventId = "e1", marketGroupId = "main"))
        timer.setMuted(true)
        // Fails after 10 s if no success state arrives.
        val polled = withTimeout(10_000) {
            markets.state.filterIsInstance<MwResult.SuccessResult<List<MarketResponse>>>().first()
        }
        // Outcome odds are keyed by outcome id, and the value is compared as a Double.
        assertEquals(expected, MarketOutcomeMapper.toOutcomeOdds(polled.result)[home.id]?.value?.toDouble())
    }
}
