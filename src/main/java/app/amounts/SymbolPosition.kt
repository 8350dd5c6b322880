package app.amounts

/**
 * Which side of the number the currency marker (symbol or code) is placed on.
 */
enum class SymbolPosition {
    START,
    END,
}
