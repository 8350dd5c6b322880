package app.amounts

/**
 * The character that parts the thousands groups of the whole digits of an amount.
 */
enum class GroupingSeparator(val value: Char) {
    COMMA(','),
    DOT('.'),
    SPACE(' '),
    ;

    fun get(): Char = value
}
