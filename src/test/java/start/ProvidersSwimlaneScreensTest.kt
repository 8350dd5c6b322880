/*
 * Builds the expected and forbidden provider titles from CasinoCatalogue, opens the slots link and
 * polls the drawn texts, then taps one provider and polls for its casino games. The two file-level
 * helpers carry the screen work: drawnTexts forces a draw pass before reading texts, and tapAfter
 * finds a clickable ancestor of a node placed after a heading. The companion starts the backend
 * once for the class and stops it at the end, while @After finishes the activities after each
 * test.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.CasinoCatalogue

/**
 * The integrated providers swimlane from the start: the slots screen (/casino/slots) shows the
 * providers that have games under its filter (casino), and a tap on one opens that provider's games
 * under the same filter.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class ProvidersSwimlaneScreensTest {

    @Test
    fun slotsProvidersSwimlaneOpensAProvidersGames() {
        val catalogue = CasinoCatalogue.fromResources()
        // Provider ids that own at least one game of productType "casino"; a provider whose games
        // are all of other types is left out of this set.
        val withCasinoGames = catalogue.games.filter { it.productType == "casino" }.map { it.provider }.toSet()
        // The providers split in two by that set: shown must all be on screen, and hidden must not
        // be.
        val shown = catalogue.providers.filter { it.id in withCasinoGames }.map { it.title }
        val hidden = catalogue.providers.filter { it.id !in withCasinoGames }.map { it.title }
        // trimEnd keeps a single slash before the path whether or not baseUrl ends with one.
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/casino/slots"))
        // Kept outside the poll so the assertion messages report the last texts read.
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(shown + "Slots providers")
        }
        // idleUntil's result is ignored, so the same condition is asserted again here.
        assertTrue("swimlane not shown; texts: $texts", texts.containsAll(shown + "Slots providers"))
        assertTrue("a provider with no casino games shown: $texts", texts.none { it in hidden })

        // first throws NoSuchElementException if the catalogue has no provider with id "sunray".
        val provider = catalogue.providers.first { it.id == "sunray" }
        val games = catalogue.games.filter { it.provider == provider.id && it.productType == "casino" }.map { it.title }
        // Searching after the swimlane heading makes the tap land on the swimlane entry rather
        // than an earlier node with the same title.
        tapAfter(started.onScreen, "Slots providers", provider.title)
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(games)
        }
        assertTrue("games of ${provider.id} not shown; texts: $texts", texts.containsAll(games))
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
        fun stopStandIn() = StartHarness.stopStandIn()
    }
}

/** Taps the first node showing [text] after the one showing [heading] (a game card also names its provider). */
private fun tapAfter(activity: Activity, heading: String, text: String) {
    // False for nodes that have no Text property; true only when one of the node's texts equals
    // value exactly.
    fun SemanticsNode.shows(value: String) = config.getOrNull(SemanticsProperties.Text)?.any { it.text == value } == true
    val nodes = StartHarness.nodes(activity)
    // drop keeps the heading node itself; if no heading is found, indexOfFirst gives -1 and drop
    // throws, and first throws if no later node shows text.
    var target: SemanticsNode? = nodes.drop(nodes.indexOfFirst { it.shows(heading) }).first { it.shows(text) }
    // Walks up the parents until a node carries OnClick; target ends up null if no ancestor does.
    while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
    // Throws IllegalStateException when there is no clickable ancestor or its action is null;
    // otherwise invokes the click action.
    checkNotNull(target?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }()
}

private fun drawnTexts(activity: Activity): List<String> {
    // Drawing onto a 1×1 bitmap only gives the canvas a target; the point is to make the window go
    // through a draw pass before its texts are read.
    activity.window.decorView.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    return StartHarness.texts(activity)
}
