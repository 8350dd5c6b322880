package start

import android.net.Uri
import java.time.Duration
import java.util.Locale
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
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

    /**
     * A search is kept once the field is left (here by tapping the found sport's filter, which
     * hides the keyboard): an emptied field shows it under the recent searches, a tap on it
     * searches it again, and "Clear all" empties them.
     */
    @Test
    fun aSearchIsKeptInTheRecentSearchesUntilTheyAreCleared() {
        val event = server.sports.catalogue.event("e1")!!
        val sport = server.sports.catalogue.sports.first { it.id == event.sportId }.name
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports/search")).onScreen
        assertTrue(StartHarness.idleUntil(TIMEOUT) { "Team or league" in StartHarness.texts(activity) })

        StartHarness.nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.RequestFocus].action!!()
        StartHarness.typeInto(activity, 0, event.away)
        assertTrue(StartHarness.idleUntil(TIMEOUT) { event.home in StartHarness.texts(activity) })
        StartHarness.click(activity, sport)

        StartHarness.typeInto(activity, 0, "")
        assertTrue(
            "the search is not kept; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).containsAll(listOf("Recent searches", event.away)) },
        )
        // A tap on a recent search searches it again.
        StartHarness.click(activity, event.away)
        assertTrue(
            "a recent search did not search again; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { event.home in StartHarness.texts(activity) },
        )
        StartHarness.typeInto(activity, 0, "")
        assertTrue(StartHarness.idleUntil(TIMEOUT) { "Clear all" in StartHarness.texts(activity) })
        StartHarness.click(activity, "Clear all")
        assertTrue(
            "the recent searches are not cleared; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "No recent searches" in StartHarness.texts(activity) },
        )
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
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
