/*
 * Keeps an odd as its raw string and orders odds by their numeric value.
 */
package pm.tech.core.utils.sport.domain

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class OutcomeOdd(val value: String) : Comparable<OutcomeOdd?> {

    /**
     * For example, "1.5" against "2" gives a negative result. "1.5" against "abc", or against a
     * null other, gives 0.
     */
    override fun compareTo(other: OutcomeOdd?): Int {
        val parsedLeft = value.toDoubleOrNull()
        val parsedRight = other?.value?.toDoubleOrNull()
        return compareParsed(parsedLeft, parsedRight)
    }

    // Odds that are not both numbers compare as equal.
    private fun compareParsed(parsedLeft: Double?, parsedRight: Double?): Int {
        return when {
            parsedLeft != null && parsedRight != null -> parsedLeft.compareTo(parsedRight)
            else -> 0
        }
    }
}
