/*
 * Cuts digits after the point from a BigDecimal's plain string instead of rounding, keeping 0 to
 * 10 digits.
 */
package app.util

import java.math.BigDecimal

fun BigDecimal.truncateDecimal(decimals: Int = 2): Double {
    val d = decimals.coerceIn(0, 10)
    val s = toPlainString()
    val dot = s.indexOf('.').takeIf { it >= 0 } ?: return s.toDouble()

    // 1.23456 with 2 decimals gives 1.23.
    val end = (dot + 1 + d).coerceAtMost(s.length)
    return s.take(end).toDouble()
}
