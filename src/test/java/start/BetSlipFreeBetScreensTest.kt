/*
 * Signs a player in with one selection, a bonus of 20, and a second free bet of 5 granted by the
 * backend, then opens /betslip. The "Use a free bet" switch turns the free bet mode on with the
 * default free bet, whose id is "fb-" plus the account number. The test then taps its 20.00 amount
 * to open the picker, selects the granted free bet by its tag, and applies it. It checks each step
 * first at the backend and then on screen. Finally "Place free bet" books the bet: only the
 * default free bet stays available and the balance stays at zero.
 */
package start

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import jalvedor.api.JalvedorService
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import pm.tech.network.MwResult

/**
 * Using a free bet from the bet slip screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipFreeBetScreensTest {

    /**
     * Signed in with two free bets, the slip's "Use a free bet" switch turns the free bet mode on
     * at the stand-in with the first one; a tap on it opens the picker (`freebet_picker_screen`),
     * where the other one is picked and applied: the stand-in's slip then holds that one, and
     * "Place free bet" books the bet with it, leaving the balance alone.
     */
    @Test
    fun aPickedFreeBetBecomesTheSlipsFreeBet() {
        // This is lateinit because it is assigned inside the setup lambda; reading it before the
        // lambda ran would throw UninitializedPropertyAccessException.
        lateinit var granted: String
        // grantFreeBet returns the new free bet's id, which later forms the picker item's tag and
        // the expected selection.
        val clients = signedInWithSelection("+255712000083", "secret83") { it.bonus = 20.0; granted = server.sports.grantFreeBet(it, 5.0) }
        val session = clients.session!!
        val slips = clients.retrofit.create(JalvedorService::class.java)
        // Each call fetches the backend's slip anew and gives null when there is no free bet mode
        // or no selected free bet.
        fun selectedFreeBet() = (runBlocking { slips.getJalvedor(null) } as MwResult.SuccessResult).result.freeBetMode?.selectedFreeBet?.id

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        assertTrue(
            "no free bet switch; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { "Use a free bet" in StartHarness.texts(activity) },
        )
        StartHarness.click(activity, "Use a free bet")
        // The switch picks the default free bet, not the granted one, so the picker is needed to
        // change it.
        assertTrue("the free bet mode is not on", StartHarness.idleUntil(Duration.ofSeconds(30)) { selectedFreeBet() == "fb-${session.account.number}" })
        assertTrue(
            "the free bet does not show; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(activity).any { "20.00" in it } && "Free bet" in StartHarness.texts(activity) },
        )

        // Tapping the shown 20.00 amount, the first text containing it, is what opens the picker.
        StartHarness.click(activity, StartHarness.texts(activity).first { "20.00" in it })
        assertTrue(
            "the picker did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Choose a free bet" in StartHarness.texts(activity) },
        )
        val other = checkNotNull(StartHarness.tagged(activity, "freebet_picker_item_$granted"))
        // Selecting an item only marks it; "Apply" on the next line makes it the slip's free bet.
        checkNotNull(other.config[SemanticsActions.OnClick].action)()
        StartHarness.click(activity, "Apply")
        assertTrue("the picked free bet is not the slip's", StartHarness.idleUntil(Duration.ofSeconds(30)) { selectedFreeBet() == granted })
        assertTrue(
            "the picker did not close on the slip with the free bet; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) {
                // The picker must be gone and the slip must show the picked free bet's 5.00 amount
                // with the free bet place button.
                StartHarness.texts(activity).let { "Choose a free bet" !in it && "Place free bet" in it && it.any { text -> "5.00" in text } }
            },
        )

        StartHarness.click(activity, "Place free bet")
        assertTrue(
            "the free bet is not placed; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Bet placed" in StartHarness.texts(activity) },
        )
        // After placing, the free bet that was used is expected to be gone from the available
        // ones.
        val freeBets = (runBlocking { slips.getJalvedor(null) } as MwResult.SuccessResult).result.freeBetMode?.availableFreeBets?.map { it.id }
        assertEquals("only the unused free bet is left", listOf("fb-${session.account.number}"), freeBets)
        // The setup gave no available balance, and a delta of 0.0 demands it stays exactly 0, so
        // the placement took no money.
        assertEquals(0.0, session.account.available, 0.0)
        StartHarness.record(started)
    }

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
