package app.amounts

import java.math.BigDecimal

/**
 * Reads a typed amount into a number.
 */
interface AmountParsing {
    fun parse(amount: String): Number
}

/**
 * The amount a blank or unreadable text stands for.
 */
internal val AMOUNT_DEFAULT_VALUE: BigDecimal = BigDecimal.ZERO.setScale(2)

/**
 * Keeps only the digits of one part (whole or fraction) of an amount, dropping separators and
 * the zero-width spaces that stand for them.
 */
internal fun sanitizeAmountPart(part: String): String = part.filter { it.isDigit() }
