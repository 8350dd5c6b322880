package app.games.nav

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * A navigation argument as a query map value; null when the argument is absent.
 */
internal fun String?.toJsonPrimitive(): JsonElement? = this?.let { JsonPrimitive(it) }

internal fun List<String>?.toJsonArray(): JsonElement? = this?.let { list -> JsonArray(list.map { JsonPrimitive(it) }) }
