package start

import android.net.Uri
import jalvedor.api.JalvedorService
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
import pm.tech.network.MwResult

/**
 * The stake field of the bet slip screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipStakeScreensTest {

    /**
     * Signed in with a selection, `/betslip` shows the stake field and the slip's summary; a typed
     * stake becomes the slip's amount at the stand-in, and the place button shows it; "Max" stakes
     * the whole balance and shows it in the field as plain digits, which a stake typed next replaces.
     */
    @Test
    fun aTypedStakeBecomesTheSlipsAmount() {
        val clients = signedInWithSelection("+255712000081", "secret81") { it.available = 1000.0 }
        val session = clients.session!!

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        assertTrue(
            "no stake field; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { StartHarness.texts(activity).containsAll(listOf("Stake per bet", "Potential win")) },
        )
        StartHarness.typeInto(activity, 0, "25")
        val slips = clients.retrofit.create(JalvedorService::class.java)
        assertTrue("the slip's amount is not the typed stake", StartHarness.idleUntil(Duration.ofSeconds(30)) {
            (runBlocking { slips.getJalvedor(null) } as MwResult.SuccessResult).result.amount == 25.0
        })
        assertTrue(
            "the place button does not show the stake; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) {
                StartHarness.texts(activity).any { it.startsWith("Place bet") && "25" in it }
            },
        )
        StartHarness.click(activity, "Max")
        assertTrue("Max does not stake the balance", StartHarness.idleUntil(Duration.ofSeconds(30)) {
            (runBlocking { slips.getJalvedor(null) } as MwResult.SuccessResult).result.amount == 1000.0 &&
                "1000" in StartHarness.texts(activity)
        })
        StartHarness.typeInto(activity, 0, "1")
        assertTrue("a stake typed after Max is not the slip's amount", StartHarness.idleUntil(Duration.ofSeconds(30)) {
            (runBlocking { slips.getJalvedor(null) } as MwResult.SuccessResult).result.amount == 1.0
        })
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
