package start

import android.app.Activity
import android.net.Uri
import android.os.Looper
import bettype.BetTypeDto
import kotlinx.coroutines.runBlocking
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.block.subs.jalvedor_v2.place_bet.PlaceBetApi
import pm.tech.network.MwResult
import sports.SportsClients
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The screen headers that take their lines from the blocks below them or from the stand-in,
 * from the start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class HeaderScreensTest {

    /**
     * A league's screen has a subtitled header: its config's title, and as subtitle the name of
     * the league whose events the block below it loaded from the stand-in.
     */
    @Test
    fun leagueHeaderShowsTheLoadedLeague() {
        val tournament = server.sports.catalogue.event("e8")!!.tournament
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports")).onScreen
        StartHarness.idleUntil(TIMEOUT) { "Leagues" in StartHarness.texts(activity) }
        StartHarness.click(activity, "Leagues")
        StartHarness.idleUntil(TIMEOUT) { tournament.categoryName in StartHarness.texts(activity) }
        StartHarness.click(activity, tournament.categoryName)
        StartHarness.idleUntil(TIMEOUT) { tournament.name in StartHarness.texts(activity) }
        StartHarness.click(activity, tournament.name)
        assertTrue(
            "no subtitled header with the league; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) {
                tagged(activity, "header_subtitle_title") == listOf("League") &&
                    tagged(activity, "header_subtitle_sub_title") == listOf(tournament.name)
            },
        )
    }

    /**
     * My bets has a countdown header: signed in with an open bet, the seconds to the live scores'
     * next update count down in its ring once the stand-in has answered the scores.
     */
    @Test
    fun myBetsHeaderCountsDownToTheNextScoresUpdate() {
        val clients = SportsClients(server)
        val session = clients.signUp("+255712000077", balance = 20.0)
        StartHarness.keepSession(session)
        val placed = runBlocking {
            clients.retrofit.create(PlaceBetApi::class.java).placeBet(
                "header-bet",
                PlaceBetApi.PlaceBetRequest(
                    betType = BetTypeDto.Singlebet, amount = 5.0, acceptOddsChange = OddsChangePolicy.Parsed.Values.Rise,
                    freebetId = null,
                    outcomes = listOf(
                        BetPlacementOutcomeRequest(
                            eventId = "e1",
                            selectionParameters = BetPlacementOutcomeRequest.SelectionParameters(
                                marketType = 1, marketValues = emptyList(), period = 0, subPeriod = null, tradingType = 1,
                                outcomeType = 1,
                            ),
                        ),
                    ),
                ),
            )
        }
        assertTrue(placed is MwResult.SuccessResult)

        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "my-bets")).onScreen
        var seconds = emptyList<String>()
        assertTrue(
            "no countdown in the My bets header; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) {
                seconds = tagged(activity, "toolbar_timer")
                seconds.singleOrNull()?.toIntOrNull() != null
            },
        )
        // The ring counts the whole seconds of the config's 10 s interval that are left.
        assertTrue("seconds left: $seconds", seconds.single().toInt() in 1..10)
        assertEquals(listOf("My bets"), tagged(activity, "toolbar_title"))
    }

    /**
     * The Sports tab's branded header (brandedHeader): signed in, its deposit button shows the
     * available balance and its bell the unread count from the stand-in; the bell opens the
     * notification centre.
     */
    @Test
    fun sportsHeaderShowsTheBalanceAndUnreadCount() {
        val session = server.accounts.signUp("+255712000078", "secret78", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.available = 75.0
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports")).onScreen
        assertTrue(
            "no balance and count in the Sports header; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) {
                tagged(activity, "evviDexWidget_deposit_button").any { "75" in it } &&
                    tagged(activity, "evviDexWidget_counter").joinToString("") == "1"
            },
        )
        val bell = checkNotNull(StartHarness.tagged(activity, "evviDexWidget_notification"))
        fun clickable(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsActions.OnClick) != null) n else n.children.firstNotNullOfOrNull(::clickable)
        checkNotNull(clickable(bell)?.config?.get(SemanticsActions.OnClick)?.action)()
        assertTrue(
            "the notification centre did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).containsAll(listOf("NEW", "Welcome")) },
        )
    }

    /**
     * The Sports tab's branded header keeps its balance live when the activity is recreated (a
     * rotation): a balance the app fetches afterwards (the Home tab's header asks for one) shows
     * on its deposit button.
     */
    @Test
    fun sportsHeaderBalanceStaysLiveAfterRecreation() {
        val session = server.accounts.signUp("+255712000076", "secret76", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.available = 75.0
        StartHarness.keepSession(session)
        val next = checkNotNull(StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "/sports")).next)
        assertTrue(StartHarness.idleUntil(TIMEOUT) { tagged(next.get(), "evviDexWidget_deposit_button").any { "75" in it } })
        // Recreation lays the new window out at once, as the first start does (the frame asked for
        // while paused comes first), before frames pause again.
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        next.recreate()
        ShadowChoreographer.setPaused(true)
        session.account.available = 90.0
        StartHarness.click(next.get(), "Home")
        assertTrue(StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(next.get()).any { "90" in it } })
        StartHarness.click(next.get(), "Sports")
        assertTrue(
            "no new balance in the Sports header; texts: ${StartHarness.texts(next.get())}",
            StartHarness.idleUntil(TIMEOUT) { tagged(next.get(), "evviDexWidget_deposit_button").any { "90" in it } },
        )
    }

    @After
    fun finishThisStart() = StartHarness.finishActivities()

    /** The texts under the node tagged [tag]. */
    private fun tagged(activity: Activity, tag: String): List<String> {
        val node = StartHarness.tagged(activity, tag)
            ?: return emptyList()
        val texts = mutableListOf<String>()
        fun collect(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            n.children.forEach(::collect)
        }
        collect(node)
        return texts
    }

    companion object {
        private val TIMEOUT: Duration = Duration.ofSeconds(60)
        private lateinit var server: stubs.backend.StubServer

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            server = StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
        }
    }
}
