/*
 * A fake API records each requested index range and, unless failing is set, answers a total of 25
 * with three wins: one named in Swahili and by default, one by default only, and one only in
 * French. The repository gets real shared preferences, that API, a language provider fixed to "sw"
 * and an unconfined scope, so its background work starts at once on the calling thread. Tests call
 * load and nextWin in turn and read the next start index back from preferences.
 */
package casino

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.latestwins.LatestWinsApi
import app.amounts.CurrencyFormatConfig
import app.amounts.DefaultCurrencyFormatter
import app.locale.LanguageProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pm.tech.block.games.latest_wins.network.GartaRoRepository
import pm.tech.block.games.latest_wins.network.GartaRoResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import uuid.UuidGenerator

/**
 * The latest wins' paging: pages of 20 from where the last one ended (kept in preferences), back
 * to the start past the total; names in the app's language, else the default, else the win is
 * left out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LatestWinsRepositoryTest {

    /**
     * Each (start, end) pair the repository asked for, in call order.
     */
    private val asked = mutableListOf<Pair<Int, Int>>()
    private var failing = false

    private val api = object : LatestWinsApi {
        override suspend fun fetchLatestBigWins(startIndex: Int, endIndex: Int): MwResult<GartaRoResponse, NetworkError<Unit>> {
            asked += startIndex to endIndex
            // While set, every request fails as a network failure without data.
            if (failing) return MwResult.ErrorResult(NetworkError.NetworkFailure(java.io.IOException("offline")))
            return MwResult.SuccessResult(GartaRoResponse(total = 25, latestBigWins = listOf(
                win("1", mapOf("sw" to "Tunda", "default" to "Fruit")),
                win("2", mapOf("default" to "Wheel")),
                win("3", mapOf("fr" to "Roue")),
            )))
        }
    }

    /**
     * The user id doubles as the game id in the link.
     */
    private fun win(userId: String, name: Map<String, String>) =
        GartaRoResponse.LatestWin(gameLink = "/casino/game/casino/$userId", productType = "casino", userId = userId, winAmount = "5000", name = name)

    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("wins", Context.MODE_PRIVATE)

    private val repository = GartaRoRepository(
        prefs, api, UuidGenerator(),
        object : LanguageProvider { override fun getAppIdentifier() = "sw" },
        CoroutineScope(Dispatchers.Unconfined),
        CurrencyFormatConfig.create("TZS"),
        DefaultCurrencyFormatter(CurrencyFormatConfig.create("TZS")),
    )

    @Test
    fun pagesFollowOnAndWrapPastTheTotal() = runBlocking {
        repository.load()
        repository.load()
        // Pages of 20: 0 to 19, then 20 to 39. The next start, 40, passes the total of 25, so it
        // wraps to 0.
        assertEquals(listOf(0 to 19, 20 to 39), asked)
        assertEquals(0, prefs.getInt("last_big_wins_next_start_index", -1))

        failing = true
        repository.load()
        // The failing load leaves the stored start index at 0.
        assertEquals("a failed page keeps the next index", 0, prefs.getInt("last_big_wins_next_start_index", -1))
    }

    @Test
    fun winsAreNamedInTheAppsLanguageElseByDefault() = runBlocking {
        // Fills the queue with the three wins before failures begin.
        repository.load()
        // Each take refills a short queue in the background; these refills fail and add nothing.
        failing = true
        val first = repository.nextWin()!!
        assertEquals("Tunda", first.name)
        // The user id is shown as "ID 1", not the bare "1".
        assertEquals("ID 1", first.userId)
        // The amount is formatted with the TZS currency.
        assertTrue(first.winAmount, first.winAmount.contains("TZS"))
        // The second win has no "sw" name, so its default name is used.
        assertEquals("Wheel", repository.nextWin()!!.name)
        // The third win has neither name and was left out.
        assertNull(repository.nextWin())
    }
}
