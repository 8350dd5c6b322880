package start

import android.net.Uri
import java.time.Duration
import java.util.Locale
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StubServer

/**
 * Sports search (sportsSearch, link /sports/search) from the start against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class SportsSearchScreensTest {

    /**
     * With no recent searches the screen shows their empty state; a team's name typed into the
     * field finds its event at the stand-in, shown with its sport and prices; a name that matches
     * nothing shows the search's empty state.
     */
    @Test
    fun aTypedTeamFindsItsEventAndANameWithoutMatchShowsTheEmptyState() {
        val catalogue = server.sports.catalogue
        val event = catalogue.event("e1")!!
        val market = event.markets.first()
        val price = String.format(Locale.ENGLISH, "%.2f", catalogue.price(event, market, market.outcomes.first()))
        val sport = catalogue.sports.first { it.id == event.sportId }.name

        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports/search")).onScreen
        assertTrue(
            "no empty history; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "No recent searches" in StartHarness.texts(activity) },
        )

        StartHarness.typeInto(activity, 0, event.home)
        val expected = listOf(sport, event.home, event.away, price)
        var texts = emptyList<String>()
        StartHarness.idleUntil(TIMEOUT) { texts = StartHarness.texts(activity); texts.containsAll(expected) }
        assertTrue("found event not shown; expected $expected, texts: $texts", texts.containsAll(expected))

        StartHarness.typeInto(activity, 0, "Zzzzz")
        assertTrue(
            "no empty result; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Nothing found" in StartHarness.texts(activity) },
        )
    }

    companion object {
        private val TIMEOUT = Duration.ofSeconds(60)
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            server = StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
            StartHarness.forgetWorkManager()
        }
    }
}
