/*
 * On each tick of intervalTicks, compares every entry with the entry last seen under the same id
 * and emits one Result per entry. The previous values live in the tracker and are shared by every
 * flow it returns, so repeated or parallel collections see each other's updates.
 */
package ranking

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.platform.intervalTicks
import ranking.Ranker.Rankable
import ranking.Ranker.Result

class RankTracker(private val windowMillis: Long) : Ranker {
    private val lastValues = LinkedHashMap<String, Rankable>()

    override fun rank(entries: List<Rankable>): Flow<List<Result>> =
        RankFlow(intervalTicks(windowMillis, 0), entries, this)

    private class RankFlow(
        private val upstream: Flow<Unit>,
        private val entries: List<Rankable>,
        private val tracker: RankTracker
    ) : Flow<List<Result>> {
        override suspend fun collect(collector: FlowCollector<List<Result>>) {
            upstream.collect(RankEmitter(collector, entries, tracker))
        }

        private class RankEmitter(
            private val collector: FlowCollector<List<Result>>,
            private val entries: List<Rankable>,
            private val tracker: RankTracker
        ) : FlowCollector<Unit> {
            override suspend fun emit(value: Unit) {
                collector.emit(entries.map { current ->
                    val previous = tracker.lastValues[current.id]
                    // An unseen id, or a null value on either side, gives 0; current is compared
                    // against previous, so a rise from 2.0 to 3.0 gives a positive result.
                    val compareResult = previous
                        ?.let { current.compareRank(it) }
                        ?: 0

                    tracker.lastValues[current.id] = current

                    Result(current.id, compareResult)
                })
            }
        }
    }
}
