/*
 * Exposes a flow of mirror base URLs from the remote config key mirrors, a JSON array whose
 * entries mirrorHostOrNull turns into hosts prefixed with https. The first value comes from
 * fetchIfStale, or an empty set if that fails to parse; live updates from observeConfigKey replace
 * it once one parses.
 */
package app.json2

import app.config.fetchIfStale
import app.config.observeConfigKey
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.remoteConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonPrimitive

class MirrorsRepository(
    private val json: Json = Json,
) : FlowHolder<Set<String>> {

    private val remoteConfig by lazy { Firebase.remoteConfig }

    // Live config updates take precedence over the initially fetched value
    private val mirrors: Flow<Set<String>> = combine(
        flow {
            val staleConfigResult = remoteConfig.fetchIfStale("mirrors")
            emit(staleConfigResult.parseMirrors() ?: emptySet())
        },
        remoteConfig
            .observeConfigKey("mirrors")
            .transformLatest { value ->
                val mirrors = value?.parseMirrors()
                // An unparsable update emits nothing, so the last good value stays; the leading
                // null lets combine emit the initial set before any update arrives.
                emitAll(mirrors?.let { flowOf(it) } ?: emptyFlow())
            }.onStart<Set<String>?> { emit(null) }
    ) { initial, incoming ->
        incoming ?: initial
    }

    override fun getFlow(): Flow<Set<String>> = mirrors

    /**
     * Returns null if the string is not a JSON array or an element is not a primitive; entries
     * rejected by mirrorHostOrNull are dropped and duplicates collapse.
     */
    private fun FirebaseRemoteConfigValue.parseMirrors(): Set<String>? {
        val string = asString()
        return try {
            json.decodeFromString(JsonArray.serializer(), string)
                .mapNotNull { element -> mirrorHostOrNull(element.jsonPrimitive)?.let { "https://$it" } }
                .toSet()
        } catch (exception: Exception) {
            null
        }
    }
}
