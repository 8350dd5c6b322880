package expression

/**
 * Splits an expression into tokens; the list ends with [Token.EndToken].
 */
interface Scanner {
    fun tokenize(expression: String): List<Token>
}
