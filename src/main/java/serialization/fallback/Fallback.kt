package serialization.fallback

import kotlinx.serialization.json.JsonElement

/**
 * A value that, once decoded, can resolve itself against the JSON it was decoded from.
 */
interface Fallback<T> {
    fun resolve(json: JsonElement): T
}
