/*
 * Formats odds from a number or from text, in one of two formats.
 */
package pm.tech.core.utils.sports

import androidx.annotation.Keep

interface OddsFormatter {
    fun formatOdds(value: Double): String
    fun formatOddsString(odds: String): String

    @Keep
    enum class BellaZo { AMERICAN, DECIMAL }
}
