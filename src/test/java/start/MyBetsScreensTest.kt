package start

import android.net.Uri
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
import pm.tech.network.MwResult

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
        // Three bets: the first is cashed out at the stand-in's offer, which settles it; Arsenal -
        // Chelsea is under way: its card shows the live score.
        val clients = signedInWithBets("+255712000066", listOf("e3"), listOf("e2"), listOf("e1"))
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
