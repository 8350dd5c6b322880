package dravenor

import app.dravenor.network.ZenterixApiFactory
import app.jalvedor.outcome.OutcomeApi
import bettype.BetTypeDto
import cashout.CashoutApi
import cashout.TrendFilter
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.subs.bet_history.base.network.DraveNorApi
import pm.tech.block.subs.bet_history.base.network.DraveNorResponseV2
import pm.tech.block.subs.bet_history.base.network.DraveNorV2Api
import pm.tech.block.subs.bet_history.cashout_feature.data.CashoutRequest
import pm.tech.block.subs.bet_history.cashout_feature.data.CashoutResult
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.block.subs.jalvedor_v2.place_bet.PlaceBetApi
import pm.tech.network.MwResult
import sports.SportsClients

/** My bets, cash-out and repeating a bet into the slip, through the app's APIs against the stand-in. */
class BetHistoryJobsTest {

    private val clients = SportsClients()

    @After
    fun stop() = clients.stop()

    private fun <T> MwResult<T, *>.value(): T = (this as MwResult.SuccessResult).result

    private suspend fun placeSingle(eventId: String, outcomeType: Int, amount: Double) {
        clients.retrofit.create(PlaceBetApi::class.java).placeBet(
            "key-$eventId",
            PlaceBetApi.PlaceBetRequest(
                betType = BetTypeDto.Singlebet,
                amount = amount,
                acceptOddsChange = OddsChangePolicy.Parsed.Values.Rise,
                freebetId = null,
                outcomes = listOf(
                    BetPlacementOutcomeRequest(
                        eventId = eventId,
                        selectionParameters = BetPlacementOutcomeRequest.SelectionParameters(
                            marketType = 1, marketValues = emptyList(), period = 0, subPeriod = null, tradingType = 1,
                            outcomeType = outcomeType,
                        ),
                    ),
                ),
            ),
        ).value()
    }

    @Test
    fun openBetIsListedCashedOutThenSettled() = runBlocking {
        val session = clients.signUp("0712000003", balance = 50.0)
        placeSingle("e2", 1, 20.0)
        val history = clients.retrofit.create(DraveNorV2Api::class.java)
        val open = history.fetchBets(type = 1, pageSize = 20, pageToken = null).value().bets.single()
        assertEquals(DraveNorResponseV2.State.UNSETTLED, open.state)
        assertEquals("Liverpool", open.outcomes.single().competitorNames.first())

        val cashout = clients.retrofit.create(CashoutApi::class.java)
        val offer = cashout.fetchCashoutInfo(listOf(open.betId)).value().single()
        val done = cashout.requestCashout(CashoutRequest(offer.amount, open.betId, TrendFilter.Rise)).value()
        assertEquals(CashoutResult.Success, done.result)
        assertEquals(30.0 + offer.amount, session.account.available, 0.001)

        assertTrue(history.fetchBets(type = 1, pageSize = 20, pageToken = null).value().bets.isEmpty())
        val settled = history.fetchBets(type = 0, pageSize = 20, pageToken = null).value().bets.single()
        assertEquals(DraveNorResponseV2.State.CASHOUT, settled.state)
    }

    @Test
    fun pastBetIsRepeatedIntoTheSlip() = runBlocking {
        clients.signUp("0712000004", balance = 50.0)
        placeSingle("e3", 2, 5.0)
        val page = clients.retrofit.create(DraveNorApi::class.java).fetchPage(type = 1, pageSize = 20, pageToken = null).value()
        val raw = page.jsonObject["items"]!!.jsonArray.single().jsonObject["shareCodeRequestBody"]!!.jsonPrimitive.content

        ZenterixApiFactory().createApi(clients.retrofit).zenterix(Json.parseToJsonElement(raw)).value()
        val slip = clients.retrofit.create(OutcomeApi::class.java).getInactiveOutcomes(null).value()
        assertEquals(listOf("Real Madrid - Sevilla"), slip.outcomes.map { it.eventName })
        assertEquals("X", slip.outcomes.single().outcomeName)
    }
}
