package start

import android.content.Intent
import android.net.Uri
import android.util.Log
import java.time.Duration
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
 * A shared bet slip link whose code does not load, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipSharedCodeErrorScreensTest {

    /**
     * With the stand-in out of reach, the apply screen (`jalvedor_apply_share_code_screen`) shows
     * its config's error texts; "Try again" asks again, and the stand-in, back on its port, does not
     * know the code: the screen closes and the error message shows.
     */
    @Test
    fun aCodeThatDoesNotLoadShowsTheErrorAndTryAgainAsksAgain() {
        val started = StartHarness.start()
        val activity = started.onScreen
        assertTrue(
            "no home screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { "Popular games" in StartHarness.texts(activity) },
        )
        val port = Uri.parse(StartHarness.baseUrl).port
        StartHarness.startStandIn().stop()
        started.next!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(StartHarness.baseUrl + "?sharingCode=424242")))
        assertTrue(
            "no error; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(activity).containsAll(listOf("Bet slip not loaded", "Try again")) },
        )

        val again = StubServer(port = port, onCall = { Log.i("StubBackend", it) }).start()
        try {
            StartHarness.click(activity, "Try again")
            assertTrue(
                "the screen stays or no message; texts: ${StartHarness.texts(activity)}",
                StartHarness.idleUntil(Duration.ofSeconds(30)) {
                    StartHarness.texts(activity).let { "Bet slip not loaded" !in it && "No connection. Check the network and try again." in it }
                },
            )
            StartHarness.record(started)
        } finally {
            again.stop()
        }
    }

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
