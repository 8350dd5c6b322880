package app.amounts

/**
 * With only an amount, format returns the bare number with two decimals. A null separator or
 * position defers to the implementation's configuration.
 */
interface CurrencyFormatter {
    /**
     * Flexible, method-based API for formatting a monetary amount with optional per-call overrides.
     *
     * @param amount The amount to format (e.g., a number like 12345.67)
     * @param currencyType The presentation style: use ISO code, symbol, numeric-only, or code-as-symbol
     * @param groupingSeparator Optional override for grouping separator (e.g., "," or ".")
     * @param decimalSeparator Optional override for decimal separator (e.g., "." or ",")
     * @param symbolPosition Optional override for where the currency marker is placed
     * @param forceDecimals If true, always show decimals; if false, whole amounts are shown without decimals
     * @param showSign If true, a positive amount is preceded by a plus sign
     * @return A fully composed string representing the formatted currency value
     */
    fun format(
        amount: Number,
        currencyType: CurrencyType = CurrencyType.NumberOnlyType,
        groupingSeparator: GroupingSeparator? = null,
        decimalSeparator: DecimalSeparator? = null,
        symbolPosition: SymbolPosition? = null,
        forceDecimals: Boolean = true,
        showSign: Boolean = false,
    ): String

    /**
     * The same as [format] with the formatter's own separators and symbol position.
     */
    fun format2(
        amount: Number,
        currencyType: CurrencyType = CurrencyType.NumberOnlyType,
        showSign: Boolean = false,
    ): String = format(amount = amount, currencyType = currencyType, showSign = showSign)

    /**
     * The whole part of a typed amount with the given separators: no forced decimals, and a plus
     * sign only when [decoratorSign] asks for it.
     */
    fun format2(
        amount: Number,
        thousandSeparator: GroupingSeparator,
        decimalSeparator: DecimalSeparator,
        decoratorSign: Boolean,
    ): String = format(
        amount = amount,
        groupingSeparator = thousandSeparator,
        decimalSeparator = decimalSeparator,
        forceDecimals = false,
        showSign = decoratorSign,
    )

    /**
     * The same as [format] with the formatter's own separators and symbol position.
     */
    fun formatAmount(
        amount: Number,
        currencyType: CurrencyType = CurrencyType.NumberOnlyType,
    ): String = format(amount = amount, currencyType = currencyType)

    /**
     * Utility to place a currency marker (symbol or code) around a numeric amount according to symbol position.
     */
    fun formatCurrencyCodePosition(
        amount: String,
        currencyCode: String,
        symbolPosition: SymbolPosition? = null
    ): String

    /**
     * Enumerates the supported presentation modes for currency in displays.
     */
    sealed interface CurrencyType {
        /** Use the currency code configured for the formatter */
        object CodeType : CurrencyType
        /** Use a direct currency symbol configured for the formatter */
        object SymbolType : CurrencyType
        /** Display only the number without any currency identifier */
        object NumberOnlyType : CurrencyType
        /** Show the symbol mapped to the given code, or the code itself when none is mapped */
        data class CodeAsSymbol(val code: String) : CurrencyType
    }
}
