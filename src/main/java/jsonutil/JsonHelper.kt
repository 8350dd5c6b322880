package jsonutil

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

object JsonHelper {
    /** A JSON string of [value], or JSON null for null. */
    fun primitiveOf(value: String?): JsonPrimitive = value?.let(::JsonPrimitive) ?: JsonNull
}
