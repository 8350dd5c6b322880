package expression

/**
 * Two-char operators keep one char: '=' for ==, '&' for &&, '|' for ||.
 */
sealed class Token {
    data class Number(val value: Int) : Token()

    data class Boolean(val value: kotlin.Boolean) : Token()

    data class String(val value: kotlin.String) : Token()

    data class Comparison(val value: Char) : Token()

    data class BooleanComposition(val value: Char) : Token()

    object LeftParenToken : Token()
    object RightParenToken : Token()
    object EndToken : Token()
}
