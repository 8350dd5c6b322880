/*
 * Fills {{name}} placeholders from the arguments by trimmed name; unmatched names or null values
 * keep the placeholder.
 */
package app.util

import kotlin.text.Regex

fun String.render(vararg arguments: Pair<String, Any?>): String {
    val mapped = arguments.toMap()
    return Regex("""\{\{(.*?)\}\}""").replace(this) { matchResult ->
        mapped[matchResult.groupValues[1].trim()]?.toString() ?: matchResult.value
    }
}
