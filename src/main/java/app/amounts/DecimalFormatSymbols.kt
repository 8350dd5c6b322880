package app.amounts

import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Symbols for a DecimalFormat that uses the given separators instead of the locale's.
 */
internal fun createDecimalFormatSymbols(
    groupingSeparator: GroupingSeparator,
    decimalSeparator: DecimalSeparator,
): DecimalFormatSymbols = DecimalFormatSymbols(Locale.ROOT).apply {
    this.groupingSeparator = groupingSeparator.get()
    this.decimalSeparator = decimalSeparator.get()
    monetaryDecimalSeparator = decimalSeparator.get()
}
