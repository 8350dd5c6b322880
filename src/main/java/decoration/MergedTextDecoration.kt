/*
 * Holds the prefix and postfix text to show; either may be null.
 */
package decoration

internal data class MergedTextDecoration(
    val prefix: String?,
    val postfix: String?,
)
