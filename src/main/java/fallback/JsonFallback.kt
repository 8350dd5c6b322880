package fallback

import kotlinx.serialization.json.JsonElement
import serialization.fallback.Fallback

/**
 * A decoded value that keeps the raw JSON it came from: [fallback] gives the copy holding it.
 */
interface JsonFallback<T> : Fallback<T> {

    fun fallback(json: JsonElement): T

    override fun resolve(json: JsonElement): T = fallback(json)
}
