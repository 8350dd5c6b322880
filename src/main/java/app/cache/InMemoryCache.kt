/*
 * Keeps values in a plain map and signals each store through a shared flow with no replay. An
 * observer therefore gets a value only for stores made while it is collecting.
 */
package app.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class InMemoryCache : CacheDelegate {
    private val entries = mutableMapOf<String, Any?>()
    private val updates = MutableSharedFlow<Unit>()

    override fun observe(args: CacheArgs): Flow<Any?> {
        return ObserveFlow(args)
    }

    override suspend fun store(args: CacheArgs, value: Any?) {
        entries[args.id] = value
        updates.emit(Unit)
    }

    private inner class ObserveFlow(private val args: CacheArgs): Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            updates.collect(ObserveCollector(collector, args))
        }

        private inner class ObserveCollector(private val collector: FlowCollector<Any?>, private val args: CacheArgs) : FlowCollector<Unit> {
            override suspend fun emit(value: Unit) {
                // Every store wakes every observer, so each observer emits its own id's current
                // value, or null, even when a different id changed.
                collector.emit(entries[args.id])
            }
        }
    }
}
