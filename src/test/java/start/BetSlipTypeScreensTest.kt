package start

import android.net.Uri
import jalvedor.api.JalvedorService
import pm.tech.network.MwResult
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

/**
 * The bet type switch of the bet slip screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipTypeScreensTest {

    /**
     * Signed in with selections of two events, `/betslip` shows the single/multiple switch, and a
     * tap on "Multiple" makes the slip a multiple at the stand-in.
     */
    @Test
    fun theSlipScreenSwitchesToAMultiple() {
        val clients = signedInWithTwoSelections("+255712000071", "secret71")

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        assertTrue(
            "no bet type switch; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { StartHarness.texts(activity).containsAll(listOf("Single", "Multiple")) },
        )
        val slips = clients.retrofit.create(JalvedorService::class.java)
        StartHarness.click(activity, "Multiple")
        assertTrue("the slip is not a multiple", StartHarness.idleUntil(Duration.ofSeconds(30)) {
            (runBlocking { slips.getJalvedor(null) } as MwResult.SuccessResult).result.betType == 1
        })
        StartHarness.record(started)
    }

    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    companion object {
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
