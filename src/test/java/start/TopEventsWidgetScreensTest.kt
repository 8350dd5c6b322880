package start

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import java.time.Duration
import java.util.Locale
import jalvedor.api.JalvedorService
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
 * The top events widget (topWidget) of the stand-in's top events page (link /top-events), from
 * the start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class TopEventsWidgetScreensTest {

    /**
     * The widget opens on its Live tab with the sport that has the most live events at the
     * stand-in, and shows that sport's live events with their prices; a tapped price goes into the
     * guest's bet slip at the stand-in.
     */
    @Test
    fun liveTabShowsTheTopSportsEventsAndATappedPriceGoesToTheSlip() {
        val catalogue = server.sports.catalogue
        val live = catalogue.events.filter { it.status == 2 }
        val sport = catalogue.sports.maxBy { sport -> live.count { it.sportId == sport.id } }
        val event = live.filter { it.sportId == sport.id }.sortedBy { it.startsAt }.sortedBy { -it.markets.first().outcomes.size }.first()
        val market = event.markets.first()
        val price = String.format(Locale.ENGLISH, "%.2f", catalogue.price(event, market, market.outcomes.first()))
        val expected = listOf("Live", "Upcoming", sport.name, event.home, event.away, price)

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/top-events"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.containsAll(expected)
        }
        assertTrue("top events not shown; expected $expected, texts: $texts", texts.containsAll(expected))

        StartHarness.click(started.onScreen, price)
        val tokens = AnonymousTokenStore(AppPreferences(ApplicationProvider.getApplicationContext<Context>()))
        val slips = SportsClients(server).retrofit.create(JalvedorService::class.java)
        fun slip() = tokens.token?.let { runBlocking { slips.getJalvedor(it) } as? MwResult.SuccessResult }?.result
        StartHarness.idleUntil(Duration.ofSeconds(30)) { slip()?.outcomes?.isNotEmpty() == true }
        assertEquals(listOf(market.outcomes.first().id), slip()?.outcomes?.map { it.oldId })

        // The Upcoming tab shows its own events, and another of its sports that sport's.
        val upcoming = catalogue.events.filter { it.status == 1 }
        StartHarness.click(started.onScreen, "Upcoming")
        val next = upcoming.filter { it.sportId == sport.id }.minBy { it.startsAt }
        assertTrue("the Upcoming tab did not show ${next.home}", StartHarness.idleUntil(Duration.ofSeconds(60)) {
            StartHarness.texts(started.onScreen).let { next.home in it && event.home !in it }
        })
        val other = upcoming.first { it.sportId != sport.id }
        StartHarness.click(started.onScreen, catalogue.sports.first { it.id == other.sportId }.name)
        assertTrue("another sport did not show ${other.home}", StartHarness.idleUntil(Duration.ofSeconds(60)) {
            StartHarness.texts(started.onScreen).let { other.home in it && next.home !in it }
        })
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
