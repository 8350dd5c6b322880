/*
 * Gives a JSON primitive's text only when it is a string; otherwise, or on an exception, it
 * returns null.
 */
package app.util

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

fun JsonPrimitive.extractStringOrNull(): String? =
    runCatching { if (isString) contentOrNull else null }.getOrNull()
