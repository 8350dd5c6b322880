/*
 * Holds a fixed-point number as an integer value with a scale, using the PowersOfTen table.
 * Comparison rescales both numbers to the larger scale, so equal values at different scales are
 * equal.
 */
package app.math

import kotlin.math.abs
import kotlin.math.max

class DecimalFraction(
    private val value: Int,
    private val scale: Int
) : Comparable<DecimalFraction> {

    init {
        require(scale >= 0) { "Digits must be non-negative, but was $scale" }
    }

    override fun compareTo(other: DecimalFraction): Int {
        val scale = max(scale, other.scale)

        val thisValue = scaledValue(scale)
        val otherValue = other.scaledValue(scale)

        return thisValue.compareTo(otherValue)
    }

    fun scaledValue(scale: Int): Int {
        return when {
            scale == this.scale -> value
            // Raising the scale multiplies. Lowering it divides, which truncates toward zero, so
            // 129 at scale 2 read at scale 1 gives 12.
            scale > this.scale -> value * PowersOfTen.table()[scale - this.scale]
            else -> value / PowersOfTen.table()[this.scale - scale]
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is DecimalFraction && compareTo(other) == 0
    }

    override fun hashCode(): Int {
        throw UnsupportedOperationException("DecimalFraction is not supposed to be used as a hash key")
    }

    /**
     * With a table entry of 100, -5 gives quotient 0 and reminder 105, printed as -0.05. The
     * leading 1 keeps the fraction's leading zeros, and the sign is added because a quotient of 0
     * drops it.
     */
    override fun toString(): String {
        val scaleFactor = PowersOfTen.table()[scale]
        val quotient = value / scaleFactor
        val reminder = 1 * scaleFactor + abs(value % scaleFactor)
        val sign = if (value < 0 && quotient == 0) "-" else ""

        return "$sign$quotient.${reminder.toString().removePrefix("1")}"
    }
}
