/*
 * Calls signedInWithBets for a phone with event e2, opens the my-bets link and invokes the click
 * action of the node whose test tag ends with "share". It then polls the activity's started-intent
 * queue for a chooser and unwraps the ACTION_SEND intent inside it. The text that intent carries
 * must be a link under baseUrl. Finally the code after the link's last '=' is fetched from the
 * server's sharing endpoint and must hold a SINGLE_BET with Liverpool. The server is started once
 * for the class, and activities are finished after each test.
 */
package start

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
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
 * Sharing a placed bet from the start: the share icon of an open bet's card asks the stand-in for
 * a share code of the bet's selections and hands the link to the system's share sheet; the link's
 * code loads those selections at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class ShareBetScreensTest {

    @Test
    fun shareIconHandsTheBetsLinkToTheShareSheet() {
        StartHarness.logToFile()
        signedInWithBets("+255712000069", listOf("e2"))
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "my-bets"))
        val activity = started.onScreen
        StartHarness.idleUntil(Duration.ofSeconds(60)) { StartHarness.texts(activity).contains("Liverpool") }
        // first throws NoSuchElementException when no node's tag ends with "share"; with several,
        // the earliest in semantics order is used.
        val share = StartHarness.nodes(activity).first { it.config.getOrNull(SemanticsProperties.TestTag)?.endsWith("share") == true }
        // Runs the node's OnClick action directly rather than sending a touch; checkNotNull fails
        // if the action is null.
        checkNotNull(share.config[SemanticsActions.OnClick].action)()

        var chooser: Intent? = null
        // The timeout's result is not checked here; the assertNotNull below reports a missing
        // chooser together with the screen's texts.
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            // MainActivity's notification permission request also sits on the started stack.
            chooser = shadowOf(activity).peekNextStartedActivity()?.takeIf { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        assertNotNull("nothing was shared; texts: ${StartHarness.texts(activity)}", chooser)
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val link = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(link, link.startsWith(StartHarness.baseUrl))
        // substringAfterLast('=') takes the text after the link's last '=', or the whole link if
        // it has no '=', as the code for the sharing endpoint.
        val shared = java.net.URL(StartHarness.baseUrl + "api/v1/sharing/" + link.substringAfterLast('=')).readText()
        assertTrue(shared, shared.contains("\"SINGLE_BET\"") && shared.contains("Liverpool"))
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
            StartHarness.forgetWorkManager()
        }
    }
}
