package expression

/**
 * Evaluates a tokenized boolean expression.
 */
interface Evaluator {
    fun evaluate(tokens: List<Token>): Boolean
}
