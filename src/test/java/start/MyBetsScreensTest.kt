package start

import android.net.Uri
import bettype.BetTypeDto
import cashout.CashoutApi
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pm.tech.block.subs.bet_history.cashout_feature.data.CashoutRequest
import pm.tech.block.subs.bet_history.cashout_feature.data.PriceChangePolicy
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.block.subs.jalvedor_v2.place_bet.PlaceBetApi
import pm.tech.network.MwResult
import sports.SportsClients

/**
 * My bets from the start: signed in with a bet placed through the stand-in, the My bets tab shows
 * the open bets' cards (a live event's with its score), and the Settled switch shows the bet
 * cashed out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class MyBetsScreensTest {

    @Test
    fun myBetsTabShowsThePlacedBetsCard() {
        StartHarness.logToFile()
        val clients = SportsClients(server)
        val session = clients.signUp("+255712000066", balance = 50.0)
        StartHarness.keepSession(session)
        fun place(key: String, eventId: String) = runBlocking {
            clients.retrofit.create(PlaceBetApi::class.java).placeBet(
                key,
                PlaceBetApi.PlaceBetRequest(
                    betType = BetTypeDto.Singlebet, amount = 5.0, acceptOddsChange = OddsChangePolicy.Parsed.Values.Rise,
                    freebetId = null,
                    outcomes = listOf(
                        BetPlacementOutcomeRequest(
                            eventId = eventId,
                            selectionParameters = BetPlacementOutcomeRequest.SelectionParameters(
                                marketType = 1, marketValues = emptyList(), period = 0, subPeriod = null, tradingType = 1,
                                outcomeType = 1,
                            ),
                        ),
                    ),
                ),
            )
        }
        // Two bets: one stays open, the other is cashed out at the stand-in's offer, which settles it.
        assertTrue(place("my-bets-1", "e3") is MwResult.SuccessResult)
        assertTrue(place("my-bets-2", "e2") is MwResult.SuccessResult)
        // Arsenal - Chelsea is under way: its card shows the live score.
        assertTrue(place("my-bets-3", "e1") is MwResult.SuccessResult)
        val cashout = clients.retrofit.create(CashoutApi::class.java)
        runBlocking {
            val offer = (cashout.fetchCashoutInfo(listOf("B1001")) as MwResult.SuccessResult).result.single()
            assertTrue(cashout.requestCashout(CashoutRequest(offer.amount, offer.betId, PriceChangePolicy.Any)) is MwResult.SuccessResult)
        }

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "my-bets"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.contains("Liverpool") && texts.contains("Possible payout") && texts.contains("30'")
        }
        StartHarness.screenshot(started.onScreen, java.io.File(StartHarness.outputDir, "my_bets.png"))
        assertTrue("texts: $texts", texts.containsAll(listOf("Open", "Settled", "Arsenal", "Chelsea", "30'", "Liverpool", "Everton", "Stake", "Possible payout", "Cash out")))
        assertTrue("texts: $texts", !texts.contains("Real Madrid"))
        // The stake and the possible payout at the odds the stand-in priced (1.45).
        assertTrue("texts: $texts", texts.any { it.startsWith("5.00") } && texts.any { it.startsWith("7.25") })

        // Settled bets: the cashed-out one, its payout row named after how it was settled.
        StartHarness.click(started.onScreen, "Settled")
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(started.onScreen)
            texts.contains("Real Madrid")
        }
        StartHarness.screenshot(started.onScreen, java.io.File(StartHarness.outputDir, "my_bets_settled.png"))
        assertTrue("texts: $texts", texts.containsAll(listOf("Real Madrid", "Sevilla", "Stake", "Cash out")) && !texts.contains("Liverpool") && !texts.contains("Arsenal"))
        assertTrue("texts: $texts", !texts.contains("Possible payout"))
    }

    /** Finishes this start's activities while the sandbox still has its display. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        private val server get() = StartHarness.startStandIn()

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
            StartHarness.forgetWorkManager()
        }
    }
}
