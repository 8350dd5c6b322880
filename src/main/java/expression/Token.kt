/*
 * Token kinds produced by the tokenizer. Each operator keeps its first character, and EndToken
 * marks the end of input.
 */
package expression

sealed class Token {
    data class NumberToken(val value: Int) : Token()

    data class BooleanToken(val value: kotlin.Boolean) : Token()

    data class StringToken(val value: kotlin.String) : Token()

    data class ComparisonToken(val value: Char) : Token()

    data class LogicalOperatorToken(val value: Char) : Token()

    object LeftParenToken : Token()
    object RightParenToken : Token()
    object EndToken : Token()
}
