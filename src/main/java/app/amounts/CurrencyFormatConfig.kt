/*
 * Supplies the formatting settings for currency amounts through the Factory's create, which builds
 * a private implementation. The separators are fixed to a dot for decimals and a comma for
 * grouping, while the symbol and its position depend on whether a symbol char was given. Without
 * one, the currency code stands in as the symbol, and the position falls back to END whatever
 * position was passed.
 */
package app.amounts

interface CurrencyFormatConfig {
    val currencyAsSymbolMap: Map<String, Char>
    val currencyCode: String
    val currencySymbol: String
    val decimalSeparator: DecimalSeparator
    val defaultSymbolPosition: SymbolPosition
    val symbolPosition: SymbolPosition
    val groupingSeparator: GroupingSeparator

    companion object Factory {
        fun create(
            currencyCode: String,
            currencySymbol: Char? = null,
            currencySymbolPosition: SymbolPosition = SymbolPosition.END,
            currencyAsSymbolMap: Map<String, Char> = emptyMap()
        ): CurrencyFormatConfig = ConfigImpl(
            currencyCode = currencyCode,
            currencySymbolChar = currencySymbol,
            currencySymbolPosition = currencySymbolPosition,
            currencyAsSymbolMap = currencyAsSymbolMap,
        )

        private class ConfigImpl(
            override val currencyCode: String,
            private val currencySymbolChar: Char?,
            private val currencySymbolPosition: SymbolPosition,
            override val currencyAsSymbolMap: Map<String, Char>,
        ) : CurrencyFormatConfig {

            override val decimalSeparator: DecimalSeparator
                get() = DecimalSeparator.DOT

            // The position passed to create is honoured only when a symbol char exists, so
            // create("EUR", null, START) still reports END.
            override val symbolPosition: SymbolPosition
                get() = currencySymbolChar?.let {
                    currencySymbolPosition
                } ?: defaultSymbolPosition

            override val defaultSymbolPosition: SymbolPosition
                get() = SymbolPosition.END

            // For example, create("EUR", '€') yields "€", while create("EUR") yields "EUR".
            override val currencySymbol: String
                get() = currencySymbolChar?.toString() ?: currencyCode

            override val groupingSeparator: GroupingSeparator
                get() = GroupingSeparator.COMMA
        }
    }

}
