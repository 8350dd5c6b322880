package start

import android.content.Context
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import java.time.Duration
import java.util.Locale
import jalvedor.api.JalvedorService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pm.tech.network.MwResult
import session.storage.AnonymousTokenStore
import sports.SportsClients
import stubs.backend.StubServer

/**
 * The sports jobs from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class SportsScreensTest {

    /**
     * The Sports tab (link /sports) shows the lobby: the stand-in's sports and the segments of the
     * one it selects, and that segment's events with their prices; a tapped price goes into the
     * guest's bet slip at the stand-in, and a second tap takes it out.
     */
    @Test
    fun lobbyShowsTheEventsOfTheSelectedSportAndATappedOutcomeGoesToTheSlip() {
        val catalogue = server.sports.catalogue
        // No sport chosen yet: the lobby takes the last of the list, and its first open segment.
        val event = catalogue.event("e8")!!
        val market = event.markets.single()
        val prices = market.outcomes.map { String.format(Locale.ENGLISH, "%.2f", catalogue.price(event, market, it)) }
        val expected = catalogue.sports.map { it.name } + listOf("Leagues", event.home, event.away) + prices

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.containsAll(expected)
        }
        assertTrue("lobby events not shown; expected $expected, texts: $texts", texts.containsAll(expected))

        StartHarness.click(started.onScreen, prices.first())
        val tokens = AnonymousTokenStore(AppPreferences(ApplicationProvider.getApplicationContext<Context>()))
        val slips = SportsClients(server).retrofit.create(JalvedorService::class.java)
        fun slip() = tokens.token?.let { runBlocking { slips.getJalvedor(it) } as? MwResult.SuccessResult }?.result
        StartHarness.idleUntil(Duration.ofSeconds(30)) { slip()?.outcomes?.isNotEmpty() == true }
        assertEquals(listOf(market.outcomes.first().id), slip()?.outcomes?.map { it.oldId })

        // A second tap on a picked price takes it out of the slip again (the app then forgets the
        // guest's token of the empty slip, so the slip is read with the token it had).
        val token = tokens.token
        fun guestSlip() = (runBlocking { slips.getJalvedor(token) } as? MwResult.SuccessResult)?.result
        StartHarness.click(started.onScreen, prices.first())
        StartHarness.idleUntil(Duration.ofSeconds(30)) { guestSlip()?.outcomes?.isEmpty() == true }
        assertEquals(emptyList<String>(), guestSlip()?.outcomes?.map { it.oldId })
    }

    /**
     * The lobby's live events follow the stand-in: once Soccer's live events are shown,
     * a goal at the stand-in moves the prices, and the lobby's long polling brings the new price
     * on screen in place of the old one. The segmented filter's Upcoming then shows that segment's
     * events in place of the live ones.
     */
    @Test
    fun liveOddsInTheLobbyFollowTheStandIn() {
        val catalogue = server.sports.catalogue
        val event = catalogue.event("e1")!!
        val market = event.markets.first()
        val home = market.outcomes.first()
        fun price() = String.format(Locale.ENGLISH, "%.2f", catalogue.price(event, market, home))

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports"))
        StartHarness.idleUntil(Duration.ofSeconds(60)) { "Soccer" in StartHarness.texts(started.onScreen) }
        StartHarness.click(started.onScreen, "Soccer")
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.containsAll(listOf(event.home, event.away, price()))
        }
        assertTrue("live soccer not shown with ${price()}; texts: $texts", texts.containsAll(listOf(event.home, event.away, price())))
        val before = price()

        // Chelsea score twice: Arsenal's win gets dearer.
        event.awayScore = 2
        assertTrue(price() != before)
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            price() in texts && before !in texts
        }
        assertTrue("new price ${price()} not shown in place of $before; texts: $texts", price() in texts && before !in texts)

        // Another segment shows its own events: Upcoming has the matches to come, not the live one.
        val later = catalogue.event("e3")!!
        StartHarness.click(started.onScreen, "Upcoming")
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            later.home in texts && event.home !in texts
        }
        assertTrue("Upcoming did not show its events; texts: $texts", later.home in texts && event.home !in texts)
    }

    /**
     * A league from the lobby's Leagues segment opens its events (sport_league_events_screen):
     * the league's events from the stand-in with their prices; a tapped price goes into
     * the slip.
     */
    @Test
    fun aLeagueOfTheLobbyOpensItsEvents() {
        val catalogue = server.sports.catalogue
        val event = catalogue.event("e8")!!
        val market = event.markets.single()
        val prices = market.outcomes.map { String.format(Locale.ENGLISH, "%.2f", catalogue.price(event, market, it)) }

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports"))
        StartHarness.idleUntil(Duration.ofSeconds(60)) { "Leagues" in StartHarness.texts(started.onScreen) }
        StartHarness.click(started.onScreen, "Leagues")
        // The leagues come in groups by category: open the league's group first.
        StartHarness.idleUntil(Duration.ofSeconds(60)) { event.tournament.categoryName in StartHarness.texts(started.onScreen) }
        StartHarness.click(started.onScreen, event.tournament.categoryName)
        StartHarness.idleUntil(Duration.ofSeconds(60)) { event.tournament.name in StartHarness.texts(started.onScreen) }
        StartHarness.click(started.onScreen, event.tournament.name)
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            "League" in texts && texts.containsAll(listOf(event.home, event.away) + prices)
        }
        assertTrue("league events not shown; texts: $texts", "League" in texts && texts.containsAll(listOf(event.home, event.away) + prices))

        // A price of the league's list goes into the guest's slip as the lobby's do.
        StartHarness.click(started.onScreen, prices.last())
        val tokens = AnonymousTokenStore(AppPreferences(ApplicationProvider.getApplicationContext<Context>()))
        val slips = SportsClients(server).retrofit.create(JalvedorService::class.java)
        fun slip() = tokens.token?.let { runBlocking { slips.getJalvedor(it) } as? MwResult.SuccessResult }?.result
        StartHarness.idleUntil(Duration.ofSeconds(30)) { slip()?.outcomes?.isNotEmpty() == true }
        assertEquals(listOf(market.outcomes.last().id), slip()?.outcomes?.map { it.oldId })
    }

    /**
     * An event of the lobby opens its full page (full_sport_event_screen): its header
     * (sportEventFullHeader) with the event's sport and "category. tournament" from the stand-in,
     * the page's scoreboard with the competitors, and the event's market groups and markets with
     * the stand-in's prices; the header's subtitle opens the event's league.
     */
    @Test
    fun anEventOfTheLobbyOpensItsFullPage() {
        val catalogue = server.sports.catalogue
        val event = catalogue.event("e8")!!
        val market = event.markets.single()
        val prices = market.outcomes.map { String.format(Locale.ENGLISH, "%.2f", catalogue.price(event, market, it)) }
        val header = "${event.tournament.categoryName}. ${event.tournament.name}"
        val expected = listOf("Tennis", header, "All", "Main", market.name, event.home, event.away) + prices

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports"))
        StartHarness.idleUntil(Duration.ofSeconds(60)) { event.home in StartHarness.texts(started.onScreen) }
        StartHarness.click(started.onScreen, event.home)
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.containsAll(expected) && "Leagues" !in texts
        }
        assertTrue("event page not shown; expected $expected, texts: $texts", texts.containsAll(expected) && "Leagues" !in texts)
        // A match with only the scoreboard tab shows no tab row.
        assertNull(tagged(started.onScreen, "Scoreboard"))
        // A tap on the market's name folds its outcomes away; another unfolds them.
        StartHarness.click(started.onScreen, market.name)
        assertTrue("the market did not fold", StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(started.onScreen).none { it in prices } })
        StartHarness.click(started.onScreen, market.name)
        assertTrue("the market did not unfold", StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(started.onScreen).containsAll(prices) })
        StartHarness.click(started.onScreen, header)
        assertTrue("the header's subtitle did not open the league", StartHarness.idleUntil(Duration.ofSeconds(60)) { "League" in StartHarness.texts(started.onScreen) })
    }

    private fun tagged(activity: android.app.Activity, tag: String): SemanticsNode? {
        StartHarness.texts(activity)
        return StartHarness.tagged(activity, tag)
    }

    /**
     * A soccer match's page has a statistics tab beside its scoreboard tab: tapping it
     * loads the stand-in's statistics widget of the match in place of the scoreboard.
     */
    @Test
    fun aMatchsStatisticsTabShowsItsWidgetInPlaceOfTheScoreboard() {
        val event = server.sports.catalogue.event("e1")!!
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports"))
        StartHarness.idleUntil(Duration.ofSeconds(60)) { "Soccer" in StartHarness.texts(started.onScreen) }
        // The lobby may still bring back the sport an earlier test of the class picked; tap again until Soccer holds.
        for (attempt in 1..6) {
            StartHarness.click(started.onScreen, "Soccer")
            if (StartHarness.idleUntil(Duration.ofSeconds(10)) { "Live" in StartHarness.texts(started.onScreen) }) break
        }
        StartHarness.click(started.onScreen, "Live")
        StartHarness.idleUntil(Duration.ofSeconds(60)) { event.home in StartHarness.texts(started.onScreen) }
        StartHarness.click(started.onScreen, event.home)
        fun tagged(tag: String) = tagged(started.onScreen, tag)
        StartHarness.idleUntil(Duration.ofSeconds(60)) { tagged("statistics") != null && event.away in StartHarness.texts(started.onScreen) }
        checkNotNull(tagged("statistics")?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "no statistics tab" }()
        StartHarness.idleUntil(Duration.ofSeconds(60)) { tagged("additional_content") != null }
        assertTrue("the statistics widget not shown", tagged("additional_content") != null)
        assertEquals(true, tagged("statistics")?.config?.getOrNull(SemanticsProperties.Selected))
    }

    /** Each start sets WorkManager up for the sandbox; the next test's start does it again. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

    companion object {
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
