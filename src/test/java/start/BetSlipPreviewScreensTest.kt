/*
 * Checks as a guest that tapping a price in the sports lobby opens the slip preview bar and that
 * the bar leads to the slip screen. The expected texts come from the server's own catalogue: the
 * first outcome of the single market of event e8, with its price formatted to match what the
 * screen shows.
 */
package start

import android.net.Uri
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The bet slip preview bar of the sports screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipPreviewScreensTest {

    /**
     * A guest taps a price in the sports lobby: the preview bar comes up with one selection and
     * its odds, and a tap on it opens the slip screen with that selection.
     */
    @Test
    fun aTappedPriceShowsThePreviewBarWhichOpensTheSlip() {
        val catalogue = server.sports.catalogue
        val event = catalogue.event("e8")!!
        val market = event.markets.single()
        val outcome = market.outcomes.first()
        // Two decimals in Locale.ENGLISH always give a dot separator, whatever the default locale;
        // a price of 1.5 becomes "1.50", and the screen must show that same text.
        val price = String.format(Locale.ENGLISH, "%.2f", catalogue.price(event, market, outcome))

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports"))
        val activity = started.onScreen
        assertTrue("no price; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { price in StartHarness.texts(activity) })
        // The bar must be absent before the tap so that its appearance afterwards can only come
        // from the tap.
        assertTrue("Bet slip" !in StartHarness.texts(activity))

        StartHarness.click(activity, price)
        assertTrue(
            "no preview bar; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) {
                // "1" is the selection count the bar must show for the single tapped price.
                StartHarness.texts(activity).containsAll(listOf("Bet slip", "1", "Single:"))
            },
        )

        StartHarness.click(activity, "Bet slip")
        // Selection rows are labelled as market name, " · ", then outcome name.
        val label = market.name + " · " + outcome.name
        assertTrue(
            "the slip screen does not show the selection; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { label in StartHarness.texts(activity) },
        )
        StartHarness.record(started)
    }

    /**
     * Only WorkManager is reset between tests here; activities are left as they are.
     */
    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    companion object {
        private val server get() = StartHarness.startStandIn()

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = StartHarness.stopStandIn()
    }
}
