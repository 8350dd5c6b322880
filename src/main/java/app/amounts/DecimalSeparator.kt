package app.amounts

/**
 * The character that parts the whole from the fractional digits of an amount.
 */
enum class DecimalSeparator(val value: Char) {
    DOT('.'),
    COMMA(','),
    ;

    fun get(): Char = value
}
