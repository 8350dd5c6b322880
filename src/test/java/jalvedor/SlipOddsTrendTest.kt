package jalvedor

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ranking.RankTracker
import ranking.Ranker

/**
 * The odds trend the slip's selections show (up, down, unchanged), as RankTracker ranks each
 * selection against the odds it last saw for it.
 */
class SlipOddsTrendTest {

    private data class Selection(override val id: String, override val value: Double?) : Ranker.Rankable

    @Test
    fun eachSelectionIsRankedAgainstItsLastOdds() = runBlocking {
        val tracker = RankTracker(1)
        // First sight: nothing to compare with.
        assertEquals(
            listOf(Ranker.Result("a", 0), Ranker.Result("b", 0)),
            tracker.rank(listOf(Selection("a", 1.5), Selection("b", 2.0))).first(),
        )
        assertEquals(
            listOf(Ranker.Result("a", 1), Ranker.Result("b", -1)),
            tracker.rank(listOf(Selection("a", 1.6), Selection("b", 1.9))).first(),
        )
        // A selection without odds (suspended) counts as unchanged.
        assertEquals(listOf(Ranker.Result("a", 0)), tracker.rank(listOf(Selection("a", null))).first())
    }
}
