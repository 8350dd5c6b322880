/*
 * Checks how MarketRowMapper turns a market row fetched over Retrofit into list cells. Each case
 * reads the first row of an event's "main" markets and maps it with a fixed `now`, a selection
 * callback and a lookup of last round's odds. It then asserts each outcome's state, price move,
 * hint and cell index. All mappers share one OddsFormatterImpl whose format flow is fixed to
 * BellaZo.DECIMAL. Its scope is cancelled after each test along with the clients.
 */
package sports

import app.market.row.MarketRowMapper
import app.ui.model.ListItem
import app.ui.model.ListItem.Outcome
import app.ui.model.ListItem.Outcome.Price.PriceChange.Status
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import markets.groups.MarketsApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.block.subs.sports.market.row.data.MarketResponse.Item.Row
import pm.tech.core.utils.sports.BellaZoConverter
import pm.tech.core.utils.sports.OddsFormatter.BellaZo
import pm.tech.core.utils.sports.OddsFormatterImpl
import pm.tech.network.MwResult

/**
 * The cells of a market row in every event list: what each outcome shows (its odd
 * and whether it went up or down since the last round, its name, whether it is picked or can be
 * picked) for the markets the stand-in sends.
 */
class MarketRowCellsTest {

    private val clients = SportsClients()
    private val scope = MainScope()
    /**
     * Always reports BellaZo.DECIMAL and ignores updates, so the asserted odds read as decimal
     * strings such as "3.60".
     */
    private val decimal = object : BellaZoConverter {
        override suspend fun updateFormat(format: BellaZo) = Unit
        override fun observeFormat() = flowOf(BellaZo.DECIMAL)
    }
    /**
     * The mapper's first argument, and the timeOutMs expected in every timed price-change status
     * below.
     */
    private val highlightMs = 3_000L
    private val mapper = MarketRowMapper(highlightMs, OddsFormatterImpl(decimal, BellaZo.DECIMAL, scope))

    @After
    fun stop() {
        scope.cancel()
        clients.stop()
    }

    /**
     * Takes the first row of the first item of the first market; the cast throws
     * ClassCastException unless the server answers with a success.
     */
    private fun row(eventId: String): Row = runBlocking {
        val markets = clients.retrofit.create(MarketsApi::class.java).getMarketsList(eventId, "main") as MwResult.SuccessResult
        markets.result.first().items.first().rows.first()
    }

    /**
     * `selected` answers the selection callback, and `previous` supplies last round's odd per
     * outcome id, or null when absent. Every cell is cast to Outcome, so a row holding a
     * placeholder would throw here. The id builder fixes market, item and row indexes at 0.
     */
    private fun cells(row: Row, now: Long, selected: Set<String> = emptySet(), previous: Map<String, String> = emptyMap()) =
        mapper.buildRowCells(
            now, true, { it in selected }, { false }, { id -> previous[id]?.let { MarketResponse.OutcomeOdd(it) } },
            row, Outcome.Id.Builder(0, 1).setMarketIndex(0).setMarketItemIndex(0).setRowIndex(0),
        ).map { it as Outcome }

    @Test
    fun outcomesShowTheirOddItsMoveSinceTheLastRoundAndWhetherTheyArePicked() {
        // Arsenal - Chelsea is running: the stand-in's home odd has moved from 1.85.
        val (home, draw, away) = cells(row("e1"), now = 1_000L, selected = setOf("o1"), previous = mapOf("o1" to "1.85", "o3" to "4.00"))
        // o1's previous 1.85 yields Decreased and o3's 4.00 yields Increased, while o2 has none
        // and stays Stable; both timed statuses start at the `now` passed in (1_000).
        assertEquals(Outcome.State.Selected(processing = false), home.state)
        assertEquals(Outcome.State.Enabled(processing = false), draw.state)
        assertEquals("1.85", home.price.originalPrice)
        assertEquals(Status.TimedStatus.Decreased(timeOutMs = highlightMs, startTimeMs = 1_000L), home.price.priceChange.status)
        assertEquals(Status.Stable, draw.price.priceChange.status)
        assertEquals(Status.TimedStatus.Increased(timeOutMs = highlightMs, startTimeMs = 1_000L), away.price.priceChange.status)
        assertEquals("3.60", draw.price.priceChange.value)
        assertEquals(Outcome.Hint.Exist("X"), draw.hint)
        // The third outcome has cell index 2, so path indexes count from 0 along the row.
        assertEquals(2, away.id.path!!.cellIndex)

        // A suspended market's outcomes can't be picked, even one already in the slip.
        val event = clients.server.sports.catalogue.event("e1")!!
        // The row fetched again after this maps to three Disabled cells; being selected does not
        // override that for o1.
        event.suspendedMarkets += event.markets.first().id
        assertEquals(List(3) { Outcome.State.Disabled }, cells(row("e1"), 2_000L, selected = setOf("o1")).map { it.state })
    }

    @Test
    fun placeholdersHeadersAndCellsOfUnknownTypes() {
        // With the default mapper a Placeholder cell becomes "-.-" and an Unknown cell a Space; in
        // headers an empty title becomes a Space.
        val cells = mapper.buildRowCells(0, false, { false }, { false }, { null }, Row(listOf(Row.Cell.Placeholder, Row.Cell.Unknown)), null)
        assertEquals(listOf(ListItem.Placeholder("-.-"), ListItem.Space), cells)
        assertEquals(listOf(ListItem.Header("1"), ListItem.Space, ListItem.Header("2")), mapper.buildHeaderCells(listOf("1", "", "2")))
        // Built with the extra `true` argument, the mapper throws IllegalStateException on an
        // Unknown cell instead of mapping it to a Space.
        val strict = MarketRowMapper(highlightMs, true, OddsFormatterImpl(decimal, BellaZo.DECIMAL, scope))
        assertThrows(IllegalStateException::class.java) {
            strict.buildRowCells(0, false, { false }, { false }, { null }, Row(listOf(Row.Cell.Unknown)), null)
        }
    }
}
