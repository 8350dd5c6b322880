/*
 * Holds a toast's container and content colors, and treats two instances as equal when both colors
 * match, so it can be compared and used as a hash key.
 */
package components.toast

import androidx.compose.ui.graphics.Color

class ToastColors(
    val containerColor: Color,
    val contentColor: Color,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an instance of exactly this class can be equal.
        if (javaClass != other?.javaClass) return false

        other as ToastColors

        if (containerColor != other.containerColor) return false
        if (contentColor != other.contentColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both colors in order, so swapping the two colors usually gives a different
        // hash.
        return containerColor.hashCode() * 31 + contentColor.hashCode()
    }
}
