package json

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * The typed value of a primitive: a string stays a string, a literal becomes a Boolean, a Long or a
 * Double; null for JSON null or a literal of none of these.
 */
fun JsonPrimitive.toPrimitiveValue(): Any? = when {
    this is JsonNull -> null
    isString -> content
    else -> booleanOrNull ?: longOrNull ?: doubleOrNull
}

/**
 * The primitive's text, or null for JSON null.
 */
fun JsonPrimitive.toNullableValue(): String? = if (this is JsonNull) null else content
