package expression

/**
 * Tells whether an expression of the server config (e.g. `$authenticated == true`) holds for the
 * given values, each keyed by its argument name with the leading `$`.
 */
interface ExpressionMatcher {
    fun matches(expression: String, values: Map<String, Any?>): Boolean
}
