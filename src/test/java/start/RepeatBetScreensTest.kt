/*
 * Signs in with two past bets, opens my-bets and drives it through semantics nodes, checking each
 * step both on screen and in the slip the server holds. slip() reads that slip through
 * JalvedorService on the signed-in clients' retrofit, and waitFor refreshes texts on every poll
 * before running its check. The order matters: repeat(0) runs while the slip is empty, the back
 * press returns to the list, and only then does repeat(1) meet a filled slip and the confirm step.
 */
package start

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import jalvedor.api.JalvedorService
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
 * Repeating a past bet from the start: with an empty slip, a card's "Repeat bet" puts the bet's
 * selections in the slip and opens it; with selections in the slip, another card's "Repeat bet"
 * asks first, and "Replace" puts that bet's selections in their place.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class RepeatBetScreensTest {

    @Test
    fun repeatBetFillsTheSlipAskingFirstWhenItHoldsSelections() {
        StartHarness.logToFile()
        val clients = signedInWithBets("+255712000070", listOf("e3"), listOf("e2"))
        // The cast throws ClassCastException on any result other than SuccessResult, which fails
        // the test; each outcome in the slip is mapped to its event name.
        fun slip() = runBlocking {
            (clients.retrofit.create(JalvedorService::class.java).getJalvedor() as MwResult.SuccessResult).result.outcomes.map { it.eventName }
        }
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "my-bets"))
        val activity = started.onScreen
        var texts = emptyList<String>()
        // texts is reassigned on every poll, so later assertions read the last texts seen; the
        // Boolean returned here is ignored.
        fun waitFor(check: () -> Boolean) = StartHarness.idleUntil(Duration.ofSeconds(60)) { texts = StartHarness.texts(activity); check() }
        // The [index]th "Repeat bet" on screen: the newest bet's card comes first.
        fun repeat(index: Int) {
            // Indexing throws IndexOutOfBoundsException if fewer labels than index+1 are on
            // screen.
            val label = StartHarness.nodes(activity).filter { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Repeat bet" } == true }[index]
            // The sequence climbs parent by parent until null; first throws if no ancestor is
            // clickable.
            val button = generateSequence(label) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            checkNotNull(button.config[SemanticsActions.OnClick].action)()
        }
        // Waits for exactly two "Repeat bet" buttons, so the later calls with indexes 0 and 1 both
        // find a button.
        waitFor { texts.contains("Liverpool") && texts.contains("Real Madrid") && texts.count { it == "Repeat bet" } == 2 }

        // The slip is empty here, so the slip opens at once with no prompt, and its opening hides
        // the list's "Settled".
        repeat(0)
        waitFor { texts.contains("Bet slip") && !texts.contains("Settled") }
        assertEquals(listOf("Liverpool - Everton"), slip())
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        waitFor { texts.contains("Settled") && !texts.contains("Bet slip") }

        repeat(1)
        // The slip now holds the first bet's single selection, so the second repeat asks before
        // changing anything.
        waitFor { texts.contains("Replace") }
        assertTrue("texts: $texts", texts.contains("Repeat this bet?") && texts.any { it.contains("holds 1 selection.") })
        // Nothing in the slip has changed before "Replace" is tapped.
        assertEquals(listOf("Liverpool - Everton"), slip())
        StartHarness.click(activity, "Replace")
        waitFor { texts.contains("Bet slip") && !texts.contains("Replace") }
        // Only the second bet's event remains, so "Replace" swaps the selections instead of adding
        // to them.
        assertEquals(listOf("Real Madrid - Sevilla"), slip())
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
