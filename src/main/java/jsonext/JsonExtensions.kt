package jsonext

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/** The text of a JSON primitive (a number or a boolean as written); null for JSON null and for objects and arrays. */
fun JsonElement.extractStringOrNull(): String? = when (this) {
    is JsonNull -> null
    is JsonPrimitive -> content
    else -> null
}
