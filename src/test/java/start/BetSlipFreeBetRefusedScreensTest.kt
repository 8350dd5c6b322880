package start

import android.net.Uri
import jalvedor.api.JalvedorService
import java.time.Duration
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

/**
 * A refused free bet on the bet slip screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipFreeBetRefusedScreensTest {

    /**
     * A free bet that is gone by the time "Use a free bet" is tapped (used elsewhere): the stand-in
     * refuses the free bet mode, and the slip screen shows the stake field's error message.
     */
    @Test
    fun aRefusedFreeBetModeShowsTheError() {
        val clients = signedInWithSelection("+255712000086", "secret86") { it.bonus = 20.0 }
        val session = clients.session!!

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        assertTrue(
            "no free bet switch; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { "Use a free bet" in StartHarness.texts(activity) },
        )
        synchronized(server.accounts) { session.account.bonus = 0.0 }
        StartHarness.click(activity, "Use a free bet")
        assertTrue(
            "no error; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Something went wrong" in StartHarness.texts(activity) },
        )
        val slip = (runBlocking { clients.retrofit.create(JalvedorService::class.java).getJalvedor(null) } as MwResult.SuccessResult).result
        assertEquals(false, slip.freeBetMode?.isTurnedOn)
        StartHarness.record(started)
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
        fun stopStandIn() = StartHarness.stopStandIn()
    }
}
