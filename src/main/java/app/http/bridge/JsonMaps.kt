package app.http.bridge

import kotlinx.serialization.json.jsonPrimitive

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Unwraps JSON values to plain values: primitives become their content and arrays become
 * lists of their elements' content. Objects are left out.
 */
fun Map<String, JsonElement>.toPrimitiveMap(): StringKeyMap {
    // Primitive content is a string, so {"n": 5} yields n="5", while {"o": {}} drops key o
    // entirely.
    return StringKeyMap(mapNotNull { (key, value) ->
            val unwrapped = when (value) {
                is JsonArray -> value.mapNotNull { (it as? JsonPrimitive)?.content }
                is JsonObject -> null
                JsonNull -> null
                is JsonPrimitive -> value.content
            }
            // Entries whose value unwraps to null are left out of the map
            (unwrapped?.let { key to it })    }.toMap())
}
