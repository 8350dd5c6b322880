/*
 * Runs SearchHistoryFeature over a SearchHistoryRepository on Robolectric SharedPreferences. Both
 * repository and feature use Dispatchers.Unconfined, so state can be asserted right after
 * `accept`. Every feature built is recorded and cancelled after the test. A second feature over
 * the same preferences shows what was persisted.
 */
package sports

import android.app.Application
import android.content.Context
import app.searchhistory.SearchHistoryFeature
import app.searchhistory.SearchHistoryFeature.Intent
import app.searchhistory.SearchHistoryFeature.Output
import app.searchhistory.SearchHistoryFeatureProvider
import app.searchhistory.SearchHistoryRepository
import app.store2.StoreFactory
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sports search's recent searches as the search block builds them: the feature over the
 * SharedPreferences-backed history (newest first, no repeats, at most ten, kept across features).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchHistoryFeatureTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("search_history_test", Context.MODE_PRIVATE)
    private val features = mutableListOf<SearchHistoryFeature>()

    @After
    fun stop() = features.forEach { it.cancel() }

    private fun feature(): SearchHistoryFeature =
        SearchHistoryFeatureProvider(StoreFactory(), SearchHistoryRepository(prefs, Dispatchers.Unconfined))
            .createFeature(Dispatchers.Unconfined)
            .also { features += it }

    @Test
    fun searchedQueriesComeNewestFirstWithoutRepeatsAndAtMostTen() {
        val feature = feature()
        (1..11).forEach { feature.accept(Intent.Save("team $it")) }
        feature.accept(Intent.Save("team 5"))

        // Trace: team 1..11, then team 5 again. The cap of ten drops team 1, and re-saving moves
        // team 5 to the front: team 5, 11, 10, 9, 8, 7, 6, 4, 3, 2.
        val expected = listOf("team 5") + (11 downTo 2).map { "team $it" }.filter { it != "team 5" }
        assertEquals(expected, feature.state.queries)
        // A new feature (the next search screen) reads the same history.
        assertEquals(expected, feature().state.queries)
    }

    @Test
    fun deletingOneQueryKeepsTheOthersInOrderAndClearAllEmptiesIt() {
        val feature = feature()
        listOf("simba", "arsenal", "lakers").forEach { feature.accept(Intent.Save(it)) }

        feature.accept(Intent.DeleteQuery("arsenal"))
        // Newest first: lakers was saved last, and removing arsenal leaves the rest in that order.
        assertEquals(listOf("lakers", "simba"), feature.state.queries)

        feature.accept(Intent.ClearAll)
        assertEquals(emptyList<String>(), feature.state.queries)
        // A fresh feature also reads an empty history, so ClearAll reaches the preferences.
        assertEquals(emptyList<String>(), feature().state.queries)
    }

    @Test
    fun pickingAQueryTellsTheSearchAndLeavesTheHistoryAsItIs() {
        val feature = feature()
        feature.accept(Intent.Save("yanga"))
        val picked = CopyOnWriteArrayList<Output>()
        // Registered after the Save, so only outputs from Selected are recorded.
        feature.observe { picked += it }

        feature.accept(Intent.Selected("yanga"))

        assertEquals(listOf<Output>(Output.Selected("yanga")), picked)
        // Selecting neither re-saves nor reorders the history.
        assertEquals(listOf("yanga"), feature.state.queries)
    }
}
