package start

import account.session.SharedPreferencesAuthStorage
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import bettype.BetTypeDto
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.block.subs.jalvedor_v2.place_bet.PlaceBetApi
import pm.tech.core.account.data.auth.AuthTokens
import pm.tech.network.MwResult
import sports.SportsClients

/**
 * My bets from the start: signed in with a bet placed through the stand-in, the My bets tab shows
 * the bet's card among the open bets, and the Settled switch shows the settled ones (none yet).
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
        SharedPreferencesAuthStorage(AppPreferences(ApplicationProvider.getApplicationContext()), Json)
            .saveTokens(AuthTokens(session.token, session.accessToken, session.refreshToken))
        val placed = runBlocking {
            clients.retrofit.create(PlaceBetApi::class.java).placeBet(
                "my-bets-1",
                PlaceBetApi.PlaceBetRequest(
                    betType = BetTypeDto.Singlebet, amount = 5.0, acceptOddsChange = OddsChangePolicy.Parsed.Values.Rise,
                    freebetId = null,
                    outcomes = listOf(
                        BetPlacementOutcomeRequest(
                            eventId = "e2",
                            selectionParameters = BetPlacementOutcomeRequest.SelectionParameters(
                                marketType = 1, marketValues = emptyList(), period = 0, subPeriod = null, tradingType = 1,
                                outcomeType = 1,
                            ),
                        ),
                    ),
                ),
            )
        }
        assertTrue(placed.toString(), placed is MwResult.SuccessResult)

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "my-bets"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.contains("Liverpool") && texts.contains("Possible payout")
        }
        StartHarness.screenshot(started.onScreen, java.io.File(StartHarness.outputDir, "my_bets.png"))
        assertTrue("texts: $texts", texts.containsAll(listOf("Open", "Settled", "Liverpool", "Everton", "Stake", "Possible payout", "Cash out")))
        // The stake and the possible payout at the odds the stand-in priced (1.45).
        assertTrue("texts: $texts", texts.any { it.startsWith("5.00") } && texts.any { it.startsWith("7.25") })

        // Settled bets: none yet, so the list gives way to the settled empty state.
        StartHarness.click(started.onScreen, "Settled")
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(started.onScreen)
            texts.contains("No settled bets")
        }
        assertTrue("texts: $texts", texts.contains("No settled bets") && !texts.contains("Liverpool"))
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
