package app.amounts

/** The grouping separator, under the name the amount input uses. */
typealias ThousandSeparator = GroupingSeparator

/** Which side of the amount the currency symbol goes, under the name the input field factory uses. */
typealias CurrencySymbolPosition = SymbolPosition
