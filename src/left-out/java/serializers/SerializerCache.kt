/*
 * Memoizes serializers from compute, first by the Java class of the KClass and then by the type
 * arguments wrapped as TypeKey. It stores the whole Result, so a failed computation is cached and
 * returned again just like a success.
 */
package serializers

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

internal class SerializerCache(
	private val compute: (KClass<*>, List<KType>) -> KSerializer<*>
) : Invoker {

	private val cache: ConcurrentHashMap<Class<*>, ConcurrentCache> =
		ConcurrentHashMap<Class<*>, ConcurrentCache>()

	override operator fun invoke(key: KClass<*>, types: List<KType>): Result<KSerializer<*>?> {
		val kClass = key.java
		var kClassCache: ConcurrentCache? = cache[kClass]

		if (kClassCache == null) {
			kClassCache = ConcurrentCache()
			val p = cache.putIfAbsent(kClass, kClassCache)
			if (p != null) {
				kClassCache = p
			}
		}

		val typesCache = types.map(::TypeKey)
		var s = kClassCache.cache[typesCache]
		if (s == null) {
			val value = kotlin.runCatching {
				compute(key, types)
			}
			// Under contention compute may run in several threads, but putIfAbsent keeps the first
			// stored Result and every caller returns that one.
			val p = kClassCache.cache.putIfAbsent(typesCache, value)
			s = p ?: value
		}

		// The cached result is returned as is; failures are not rethrown here
		return s
	}
}
