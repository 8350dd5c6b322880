/*
 * Turns a Number into a display string. format resolves the separators from per-call overrides or
 * the config, then picks a DecimalFormat pattern and may prefix a plus sign. It then adds a
 * currency marker according to the CurrencyType, separated from the number by one space. A symbol
 * falls back to the config's symbolPosition, while a code falls back to defaultSymbolPosition, so
 * the two can land on different sides.
 */
package app.amounts

import java.text.DecimalFormat

class DefaultCurrencyFormatter(
    private val dependencies: CurrencyFormatConfig
) : format.CurrencyFormatter {
    /**
     * Groups digits by three and always shows two fraction digits, so 12345.6 becomes "12,345.60"
     * with the default separators; extra digits are rounded by DecimalFormat's default half-even
     * mode.
     */
    private val decimalPattern = "#,##0.00"
    /**
     * Drops the fraction entirely and is used only for whole amounts when forceDecimals is false.
     */
    private val integerPattern = "#,##0"

    private fun placeSymbolAtPosition(
        formattedNumber: String,
        symbol: String,
        position: SymbolPosition
    ): String =
        when (position) {
            SymbolPosition.START -> "$symbol $formattedNumber"
            SymbolPosition.END -> "$formattedNumber $symbol"
        }

    /**
     * With no explicit position, this uses the config's symbolPosition, which honours a custom
     * position only when the config was built with a symbol char.
     */
    private fun placeSymbolWithDefault(
        formattedNumber: String,
        symbol: String,
        position: SymbolPosition?
    ): String = placeSymbolAtPosition(
        formattedNumber = formattedNumber,
        symbol = symbol,
        position = position ?: dependencies.symbolPosition
    )

    /**
     * This falls back to defaultSymbolPosition rather than symbolPosition, so a code ignores the
     * position configured for the symbol.
     */
    override fun formatCurrencyCodePosition(
        amount: String,
        currencyCode: String,
        symbolPosition: SymbolPosition?
    ): String = placeSymbolAtPosition(
        formattedNumber = amount,
        symbol = currencyCode,
        position = symbolPosition ?: dependencies.defaultSymbolPosition
    )

    override fun format(
        amount: Number,
        currencyType: CurrencyFormatter.CurrencyType,
        groupingSeparator: GroupingSeparator?,
        decimalSeparator: DecimalSeparator?,
        symbolPosition: SymbolPosition?,
        forceDecimals: Boolean,
        showSign: Boolean,
    ): String {
        val groupingSeparator = groupingSeparator ?: dependencies.groupingSeparator
        val decimalSeparator = decimalSeparator ?: dependencies.decimalSeparator

        // The whole-number test runs on the double value: 12 with forceDecimals false gives "12",
        // while 12.5 still gives "12.50".
        val pattern = if (amount.toDouble() % 1 == 0.0 && !forceDecimals) {
            integerPattern
        } else {
            decimalPattern
        }

        val formattedNumber = DecimalFormat(
            pattern,
            createDecimalFormatSymbols(
                groupingSeparator = groupingSeparator,
                decimalSeparator = decimalSeparator
            )
        ).format(amount).let {
            // Only strictly positive amounts get "+", so 5 gives "+5.00"; zero stays unsigned, and
            // negatives keep DecimalFormat's own minus sign.
            if (showSign && amount.toDouble() > 0.0) "+$it" else it
        }

        return when (currencyType) {
            CurrencyFormatter.CurrencyType.NumberOnlyType -> formattedNumber
            CurrencyFormatter.CurrencyType.SymbolType ->
                placeSymbolWithDefault(
                    formattedNumber = formattedNumber,
                    symbol = dependencies.currencySymbol,
                    position = symbolPosition
                )
            CurrencyFormatter.CurrencyType.CodeType ->
                formatCurrencyCodePosition(
                    amount = formattedNumber,
                    currencyCode = dependencies.currencyCode,
                    symbolPosition = symbolPosition
                )
            is CurrencyFormatter.CurrencyType.CodeAsSymbol ->
                dependencies.currencyAsSymbolMap[currencyType.code]?.let {
                    // A mapped symbol follows the symbol fallback position, while an unmapped code
                    // goes through the code path. With the map {USD to '$'} and END, 12 gives
                    // "12.00 $", whereas "GBP" gives "12.00 GBP".
                    placeSymbolWithDefault(
                        formattedNumber = formattedNumber,
                        symbol = it.toString(),
                        position = symbolPosition
                    )
                } ?: formatCurrencyCodePosition(
                    amount = formattedNumber,
                    currencyCode = currencyType.code,
                    symbolPosition = symbolPosition
                )

        }
    }
}
