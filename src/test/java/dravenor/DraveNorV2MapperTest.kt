/*
 * Decodes a fixed two-bet page with a lenient Json and checks how the v2 mapper turns each item
 * into a Bet. It also checks that a bet's raw response encodes back to an equal item. The date
 * serializer needs its parser set once before any decoding, which the companion's class-level
 * setup does; both tests decode the same PAGE text.
 */
package dravenor

import app.date.DateParser
import bet.share.codec.RawBetCodec
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import logging.AppLogger
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import pm.tech.block.subs.bet_history.base.Bet
import pm.tech.block.subs.bet_history.base.DraveNorV2Mapper
import pm.tech.block.subs.bet_history.base.network.DraveNorResponseV2
import pm.tech.core.utils_date_time.serialization.ServerDateTimeSerializer

/**
 * A page of api/native/v1/bets as the history reads it: one outcome makes a single, more make a
 * multiple; only the Live stage counts as live; each scoreboard row starts with its own title.
 */
class DraveNorV2MapperTest {

    /**
     * ignoreUnknownKeys lets the page carry fields that the response classes do not declare
     * without failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun pageMapsToSinglesAndMultiples() {
        val page = json.decodeFromString(DraveNorResponseV2.serializer(), PAGE)
        val bets = page.bets.map { DraveNorV2Mapper().map(it) }

        val single = bets[0]
        assertEquals("1002", single.id)
        // id comes from the numeric id and localId from betId, so 1002 and B-1002.
        assertEquals("B-1002", single.localId)
        assertEquals(10.0, single.betTotal, 0.0)
        // The server state Unsettled maps to Pending, just as Win maps to Won below.
        assertEquals(Bet.BetState.Pending, single.info.state)
        assertTrue(single.type is Bet.Type.Single)
        val event = single.events.single()
        assertTrue(event.isLive)
        assertEquals(listOf("Lions", "Tigers"), event.competitors)
        // The single row with the title Score and the scores 1 and 0 becomes Score, 1, 0.
        assertEquals(listOf(listOf("Score", "1", "0")), event.scoreboard!!.scores)
        // The scoreboard's title is its own translation.
        assertEquals("1st half", event.scoreboard!!.title)
        // The item has no cash-out data, which maps to Unavailable.
        assertEquals(Bet.Cashout.Unavailable, single.cashout)

        val multiple = bets[1]
        assertEquals(Bet.BetState.Won, multiple.info.state)
        // Two outcomes give a Multiple that lists both events.
        assertEquals(2, (multiple.type as Bet.Type.Multiple).events.size)
        assertFalse(multiple.events.any { it.isLive })
        // An outcome without a scoreboard maps to null.
        assertNull(multiple.events.first().scoreboard)
        // The token is passed through as the string the page sent.
        assertEquals("1", page.nextPageToken)
    }

    /** A bet's raw response (what a repeat sends) is its item, its dates written back as they came. */
    @Test
    fun rawResponseCarriesTheItemWithItsDates() {
        val item = json.decodeFromString(DraveNorResponseV2.serializer(), PAGE).bets[0]
        // Maps the item, takes its raw response and encodes it back to a JSON element with the
        // same Json.
        val raw = RawBetCodec(json).encodeRequest(DraveNorV2Mapper().map(item).rawBetResponse!!.value)
        assertEquals("2026-12-15T09:00:00Z", raw.jsonObject["createdOn"]!!.jsonPrimitive.content)
        // Decoding the encoded element gives an equal item, so no field is lost in the round trip.
        assertEquals(item, json.decodeFromJsonElement(DraveNorResponseV2.DraveNorItem.serializer(), raw))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun parser() {
            // JUnit 4 needs @BeforeClass methods to be static, hence @JvmStatic on this companion
            // method; it runs once before either test decodes PAGE.
            ServerDateTimeSerializer.parser = DateParser(AppLogger())
        }

        /**
         * The first bet has one live outcome with a scoreboard; the second is a free bet with two
         * prematch outcomes and no scoreboard.
         */
        private val PAGE = """
            {"bets":[
              {"betId":"B-1002","id":1002,"betSum":10.0,"createdOn":"2026-12-15T09:00:00Z","odd":2.1,"profit":21.0,
               "state":"Unsettled","isFreebet":false,"outcomes":[
                {"eventId":"e1","fullSportId":"football","gameStart":"2026-12-15T08:00:00Z","eventStage":"Live",
                 "marketName":"Match result","outcomeName":"Lions","competitorNames":["Lions","Tigers"],
                 "tournament":"Premier","state":"Unsettled","odd":2.1,
                 "scoreboard":{"translation":"1st half","scores":[{"translation":"Score","score":["1","0"]}]}}]},
              {"betId":"B-1001","id":1001,"betSum":5.0,"createdOn":"2026-12-14T09:00:00Z","odd":3.0,"profit":15.0,
               "state":"Win","isFreebet":true,"outcomes":[
                {"eventId":"e2","eventStage":"Prematch","marketName":"Total","outcomeName":"Over 2.5",
                 "competitorNames":["Owls","Bears"],"tournament":"Cup","state":"Win","odd":1.5},
                {"eventId":"e3","eventStage":"Prematch","marketName":"Match result","outcomeName":"Draw",
                 "competitorNames":["Foxes","Wolves"],"tournament":"Cup","state":"Win","odd":2.0}]}
            ],"nextPageToken":"1"}
        """.trimIndent()
    }
}
