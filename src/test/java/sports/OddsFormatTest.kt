/*
 * Checks OddsFormatterImpl over a BellaZoRepository kept in Robolectric's SharedPreferences. The
 * formatter starts on BellaZo.DECIMAL and picks up a change written through the repository. A
 * second repository over the same preferences reads the stored choice back. A change reaches the
 * formatter asynchronously through its scope, so results are polled.
 */
package sports

import android.app.Application
import android.content.Context
import app.platform.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pm.tech.core.utils.sports.BellaZoRepository
import pm.tech.core.utils.sports.OddsFormatter.BellaZo
import pm.tech.core.utils.sports.OddsFormatterImpl

/**
 * The odds format that every event list writes its odds in: decimal by default, American
 * once chosen, kept in the app's preferences across starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OddsFormatTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Each call builds a new repository over the same "odds" preferences, as a new app start
     * would.
     */
    private fun repository() = BellaZoRepository(AppSettings(context), context.getSharedPreferences("odds", Context.MODE_PRIVATE))

    /**
     * Polls every 10 ms for up to 3 s, then asserts once so a timeout reports the last output.
     */
    private fun OddsFormatterImpl.awaitFormat(odds: Double, expected: String) {
        val deadline = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < deadline && formatOdds(odds) != expected) Thread.sleep(10)
        assertEquals(expected, formatOdds(odds))
    }

    @Test
    fun oddsAreDecimalUntilAmericanIsChosenAndTheChoiceIsKept() {
        val scope = MainScope()
        val repository = repository()
        val formatter = OddsFormatterImpl(repository, BellaZo.DECIMAL, scope)
        formatter.awaitFormat(1.5, "1.50")
        assertEquals("n/a", formatter.formatOddsString("n/a"))

        runBlocking(Dispatchers.Default) { repository.updateFormat(BellaZo.AMERICAN) }
        // American trace: 2.5 gives (2.5 − 1) × 100 = +150, 1.5 gives −100 / (1.5 − 1) = −200, and
        // 1.0 gives "0". formatOddsString parses "3.1" to +210 but returns non-numeric text like
        // "n/a" unchanged.
        formatter.awaitFormat(2.5, "+150")
        assertEquals("+100", formatter.formatOdds(2.0))
        assertEquals("-200", formatter.formatOdds(1.5))
        assertEquals("0", formatter.formatOdds(1.0))
        assertEquals("+210", formatter.formatOddsString("3.1"))

        // A new start reads the stored choice.
        assertEquals(BellaZo.AMERICAN, repository().getCurrentFormat())
        OddsFormatterImpl(repository(), BellaZo.DECIMAL, scope).awaitFormat(1.25, "-400")
        scope.cancel()
    }
}
