package start

import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (not a test: its name does not end in Test, so `mvn verify` skips it):
 *
 *     mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dlink=<url or /path>]
 *
 * Runs the program under Robolectric from LaunchActivity against the backend stand-in, opening the
 * link if one is given, and leaves target/start/screenshot.png, texts.txt and log.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class StartApp {

    @Test
    fun start() {
        StartHarness.logToFile()
        val started = StartHarness.start(link = StartHarness.linkFromCommandLine())
        val texts = StartHarness.settle(started.onScreen)
        StartHarness.record(started, texts)
        println("[start] stand-in: ${StartHarness.baseUrl}")
        println("[start] on screen: ${started.onScreen.javaClass.name}" + (started.nextIntent?.data?.let { " (link $it)" } ?: ""))
        texts.forEach { println("[start]   $it") }
        println("[start] wrote ${StartHarness.outputDir}/screenshot.png, texts.txt, log.txt")
        started.failure?.let { failure ->
            println("[start] ${started.nextIntent?.component?.className} failed to start: $failure")
            throw failure
        }
        assertNotNull("LaunchActivity did not start its next activity (see target/start/log.txt)", started.next)
    }

    companion object {
        /** A phone screen. */
        const val SCREEN = "w360dp-h760dp-xhdpi"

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
