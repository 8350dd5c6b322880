/*
 * Caches serialized values in a DAO table and keeps decoded copies in a bounded LRU map. store
 * writes the map first, then encodes the value to JSON and inserts a row tagged with the kind
 * name. observe turns DAO row changes into values: it reads the map first and decodes the payload
 * only on a miss. Both paths share the map, so every access to it locks on the map.
 */
package app.cache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlin.coroutines.CoroutineContext

class DaoBackedCache(
    private val dao: CacheDao,
    private val jsonSerializer: KSerializer<Any?>,
    private val maxSize: Int = 10,
    private val coroutineContext: CoroutineContext = Dispatchers.Default,
) : CacheDelegate {
    /**
     * Built on first use; ignoreUnknownKeys lets payloads with extra fields still decode.
     */
    private val json by lazy { createJson() }

    // Access-ordered map that evicts the least recently used entry once maxSize is exceeded
    private val memory = object : LinkedHashMap<String, Any?>(maxSize, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Any?>?): Boolean {
            // Checked after each insert: with maxSize 10, adding an 11th distinct id evicts the
            // entry read or written least recently.
            return size > maxSize
        }
    }

    /**
     * distinctUntilChanged skips an equal row emitted again, so an unchanged entry is not decoded
     * twice.
     */
    override fun observe(args: CacheArgs): Flow<Any?> = ObserveFlow(dao.observe(args.id, args.kind).distinctUntilChanged(), args.id).flowOn(coroutineContext)

    override suspend fun store(args: CacheArgs, value: Any?) = withContext(coroutineContext) {
        synchronized(memory) { memory[args.id] = value }
        val entity = CacheEntry(
            id = args.id,
            payload = json.encodeToString(jsonSerializer, value),
            cachedAt = System.currentTimeMillis(),
            tag = args.kind.name,
        )
        dao.insert(entity)
    }

    private fun createJson(): Json = Json { configureJson() }

    private fun JsonBuilder.configureJson() {
        ignoreUnknownKeys = true
    }

    private inner class ObserveFlow(
        private val source:  Flow<CacheEntry?>,
        private  val id: String,
    ): Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(ObserveCollector(collector, id))
        }

        private inner class ObserveCollector(private val collector: FlowCollector<Any?>, private val id: String): FlowCollector<CacheEntry?> {
            override suspend fun emit(value: CacheEntry?) {
                val result = if (value == null) {
                    synchronized(memory) { memory.clear() }
                    null
                } else {
                    // A value already in the map wins over the row's payload. A decode failure
                    // emits null and caches nothing.
                    synchronized(memory) { memory[id] } ?: try {
                        json.decodeFromString(jsonSerializer, value.payload)
                            .also { synchronized(memory) { memory[id] = it } }
                    } catch (_: Exception) {
                        null
                    }
                }
                collector.emit(result)
            }
        }

    }
}
