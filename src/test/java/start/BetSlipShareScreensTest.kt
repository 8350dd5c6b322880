package start

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Sharing the bet slip from its header against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipShareScreensTest {

    /**
     * Signed in with two selections, the slip header (`jalvedorHeader`) counts them, and its share
     * icon gets a share code of the slip from the stand-in and hands its link to the share sheet;
     * the code stands for the slip's selections.
     */
    @Test
    fun theHeadersShareIconHandsTheSlipsLinkToTheShareSheet() {
        signedInWithTwoSelections("+255712000084", "secret84")

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        assertTrue(
            "no slip header with the count; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { StartHarness.texts(activity).containsAll(listOf("Bet slip", "2", "Medvedev - Rublev")) },
        )
        val share = checkNotNull(StartHarness.tagged(activity, "jalvedor_header_share_btn"))
        checkNotNull(share.config[SemanticsActions.OnClick].action)()

        var chooser: Intent? = null
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            // Only the chooser counts: another activity the app starts meanwhile is passed over.
            chooser = (shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity)
                ?.takeIf { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        assertNotNull("nothing was shared; texts: ${StartHarness.texts(activity)}", chooser)
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val link = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(link, link.startsWith(StartHarness.baseUrl))
        val shared = java.net.URL(StartHarness.baseUrl + "api/v1/sharing/" + link.substringAfterLast('=')).readText()
        assertTrue(shared, shared.contains("Arsenal") && shared.contains("Medvedev"))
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
