package app.amounts

import java.math.BigDecimal
import java.math.RoundingMode

class AmountParser : AmountParsing {
    /**
     * Normalize decimal separators while preserving all digits.
     * Only digits and the two candidate separators are kept.
     * Strategy:
     * - If only '.' exists: a single one is kept as decimal; several are treated as thousands and
     *   converted to zero-width spaces.
     * - If both '.' and ',' exist: when one separator occurs at least twice and the text after its last
     *   occurrence holds exactly one of the other separator, that other one is the decimal; otherwise the
     *   last occurring one is decimal. Thousands separators are converted to zero-width spaces.
     * - If only ',' exists: favor decimal if there is exactly one occurrence; otherwise treat as thousands
     *   and convert every ',' to a zero-width space to preserve all digits.
     *
     * @param input Raw numeric string
     * @return Stripped string with zero-width space separators inserted back in to preserve every digit
     */
    @Suppress("LongMethod")
    private fun normalizeDecimalSeparators(input: String): String {
        // True when the count reaches minLength. It is used to require at least two occurrences of
        // a separator.
        fun Int.isValidPrecision(minLength: Int) = minLength <= this
        // Before index, every c becomes a zero-width space. The char at index becomes '.', and
        // only the digits right after it are kept; the rest is dropped.
        fun String.insertZeroWidthSpaceToEndAt(c: Char, index: Int) =
            substring(0, index).replace(c, '\u200b') +
                ".${substring(index + 1).takeWhile { it.isDigit() }}"

        // Signs, spaces and currency marks are discarded, so "-5" is read as "5". Input with no
        // digits or separators becomes "0".
        val work = input.trim().filter { it.isDigit() || it == '.' || it == ',' }
        if (work.isEmpty()) return "0"

        val dotCount = work.count { it == '.' }
        val commaCount = work.count { it == ',' }

        // No separator at all, or a single dot only: the text is already normalized.
        if (dotCount == 0 && commaCount == 0 || commaCount == 0 && dotCount == 1) return work
        // Two or more dots and no comma are all grouping, so "1.234.567" has no fraction.
        if (commaCount == 0) return work.replace('.', '\u200b')
        // A lone comma is always decimal, even before three digits: "1,234" becomes "1.234".
        if (dotCount == 0) {
            return if (commaCount == 1) {
                work.replace(',', '.')
            } else {
                work.replace(',', '\u200b')
            }
        }
        // Mixed separators present.
        if (dotCount > 0 && commaCount > 0) {
            val lastDot = work.lastIndexOf('.')
            val lastComma = work.lastIndexOf(',')
            val preferComma = lastComma > lastDot
            val preferDotWhenCommaBigGroups = commaCount.isValidPrecision(2) &&
                    work.substringAfter(',').substringAfterLast(',', "\u200b").count { it == '.' } == 1
            val preferCommaWhenDotBigGroups = dotCount.isValidPrecision(2) &&
                    work.substringAfter('.').substringAfterLast('.', "\u200b").count { it == ',' } == 1
            val handled = when {
                preferDotWhenCommaBigGroups -> {
                    val i = work.indexOf('.')
                    work.insertZeroWidthSpaceToEndAt(',', i)
                }
                preferCommaWhenDotBigGroups -> {
                    val i = work.indexOf(',')
                    work.insertZeroWidthSpaceToEndAt('.', i)
                }
                preferComma -> {
                    val before = work.substring(0, lastComma)
                        .replace('.', '\u200b')
                        .replace(',', '\u200b')
                    val after = work.substring(lastComma + 1)
                    "$before.${sanitizeAmountPart(after)}"
                }
                else -> {
                    val before = work.substring(0, lastDot)
                        .replace('.', '\u200b')
                        .replace(',', '\u200b')
                    val after = work.substring(lastDot + 1)
                    "$before.${sanitizeAmountPart(after)}"
                }
            }
            return handled
        }

        return "0"
    }

    /**
     * Convert a numeric string to BigDecimal with precision, falling back to the default amount on parse failure.
     * Keeps at most [integerPlaces] integer digits and [decimalPlaces] fraction digits.
     *
     * @param text String containing digits and optional separators
     * @return BigDecimal with at least two fraction places, or the default amount if the text is blank or parsing fails
     */
    private fun parseAmount(
        text: String,
        integerPlaces: Int = 14,
        decimalPlaces: Int = 2,
    ): BigDecimal {
        if (text.isBlank()) return AMOUNT_DEFAULT_VALUE
        // Any failure while normalizing or building the BigDecimal yields AMOUNT_DEFAULT_VALUE
        // rather than throwing.
        return runCatching {
            // The split happens only at the first '.', which normalization leaves as the single
            // decimal point.
            val (i, d) = normalizeDecimalSeparators(text).split('.', limit = 2).let {
                it.getOrNull(0).orEmpty() to it.getOrNull(1).orEmpty()
            }
            // The take calls keep the leading characters and drop the rest. Fraction digits beyond
            // two are cut, not rounded: "12.999" gives 12.99.
            val ip = sanitizeAmountPart(i).take(integerPlaces)
            val dp = sanitizeAmountPart(d).take(decimalPlaces)
            if (ip.isEmpty() && dp.isEmpty()) {
                AMOUNT_DEFAULT_VALUE
            } else {
                val normalized = buildString {
                    append(ip.ifEmpty { "0" })
                    if (dp.isNotEmpty()) {
                        append('.')
                        append(dp)
                    }
                }
                // The scale never drops below the fraction length, so DOWN discards nothing here.
                // "5" becomes 5.00 and "0.5" becomes 0.50.
                BigDecimal(normalized)
                    .setScale(dp.length.coerceAtLeast(2), RoundingMode.DOWN)
            }
        }.getOrElse { AMOUNT_DEFAULT_VALUE }
    }

    override fun parse(
        amount: String
    ): Number {
        if (amount.isEmpty()) return AMOUNT_DEFAULT_VALUE
        // A separator as the very first character is rejected outright, so ".5" gives the default
        // instead of 0.50.
        if (amount.startsWith('.') || amount.startsWith(',')) return AMOUNT_DEFAULT_VALUE
        return parseAmount(amount)
    }
}
