package queries

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonElement

/**
 * Turns a query map of JSON values into the query parameters of a request: a primitive gives its
 * content, an array the contents of its items joined with commas (as the games filters are sent),
 * an object its JSON text. Null values are left out.
 */
fun Map<String, JsonElement>.toQuery(): Map<String, String> = buildMap {
    for ((key, value) in this@toQuery) {
        val text = value.toQueryValue() ?: continue
        put(key, text)
    }
}

private fun JsonElement.toQueryValue(): String? = when (this) {
    JsonNull -> null
    is JsonPrimitive -> content
    is JsonArray -> mapNotNull { it.toQueryValue() }.joinToString(",")
    is JsonObject -> toString()
}
