package start

import android.app.Activity
import android.net.Uri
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

    @After
    fun finishThisStart() = StartHarness.finishActivities()

    /** The texts under the node tagged [tag]. */
    private fun tagged(activity: Activity, tag: String): List<String> {
        val node = StartHarness.nodes(activity).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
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
