/*
 * A recursive-descent parser that turns a token list into an Expression tree, reading tokens
 * through one shared position cursor. Each operand is either a comparison of two literals of the
 * same kind or a parenthesized sub-expression. A logical operator after an operand triggers a
 * recursive call for the right side, so chains group to the right and & and | share one
 * precedence. Each level stops at EndToken or a right parenthesis, so the list must end with
 * EndToken. Bad input raises IllegalArgumentException, IllegalStateException or, if tokens run
 * out, an index error.
 */
package expression

class ExpressionParser(private val tokens: List<Token>) {

    /**
     * Index of the next unread token. Every parse step advances it and nothing resets it, so one
     * instance parses its list only once.
     */
    private var position = 0

    fun parse(): Expression = parseExpression()

    private fun parseExpression(): Expression {
        // Consumes the first token of an operand and dispatches on its kind; a LeftParenToken
        // starts a nested expression.
        val left = when (val token = tokens[position++]) {
            is Token.BooleanToken -> parseBooleanExpression(token)
            is Token.NumberToken -> parseNumberExpression(token)
            is Token.StringToken -> parseStringExpression(token)
            Token.LeftParenToken -> parseParenthesized()
            else -> throw IllegalArgumentException("Unexpected token: $token")
        }

        // Peeks without consuming: EndToken or RightParenToken ends this level and leaves the
        // right parenthesis for parseParenthesized to consume.
        val lookAhead = tokens[position]
        if (lookAhead == Token.EndToken || lookAhead == Token.RightParenToken) return left

        if (lookAhead is Token.LogicalOperatorToken) {
            return parseComposition(lookAhead, left)
        }

        throw IllegalArgumentException("Unexpected lookAhead token: $lookAhead")
    }

    /**
     * Called after the first BooleanToken has been consumed; reads the comparison and the second
     * literal, and booleans accept only '='.
     */
    private fun parseBooleanExpression(first: Token.BooleanToken): Expression {
        val operation = tokens[position++]
        if (operation !is Token.ComparisonToken) {
            throw IllegalStateException("Expected comparison token, but got $operation")
        }

        val cmp: (Boolean, Boolean) -> Boolean = when (operation.value) {
            '=' -> ::booleanEquals

            else -> {
                throw IllegalArgumentException("Unknown operation: ${operation.value} for boolean expression")
            }
        }

        return when (val second = tokens[position++]) {
            is Token.BooleanToken -> Expression.BooleanExpression(first.value, cmp, second.value)
            else -> throw IllegalStateException("Expected boolean token, but got $second")
        }
    }

    private fun booleanEquals(b1: Boolean, b2: Boolean): Boolean {
        return b1 == b2
    }

    /**
     * The operator was only peeked by parseExpression, so it is consumed here. The right side is a
     * full recursive parse, so true = true & 1 < 2 | "a" = "b" becomes Composition(bool, &,
     * Composition(num, |, str)), which groups to the right.
     */
    private fun parseComposition(
        token: Token.LogicalOperatorToken,
        left: Expression
    ): Expression {
        position++ //advance

        val cmp: (Boolean, Boolean) -> Boolean = when (token.value) {
            '&' -> ::and
            '|' -> ::or
            else -> {
                throw IllegalArgumentException("Unknown operation: ${token.value} for boolean composition")
            }
        }

        val right: Expression =
            parseExpression()

        return Expression.Composition(left, cmp, right)
    }

    private fun and(b1: Boolean, b2: Boolean): Boolean = b1 && b2

    private fun or(b1: Boolean, b2: Boolean): Boolean = b1 || b2


    /**
     * The left parenthesis was already consumed by parseExpression, and the inner call returns at
     * the right parenthesis, which is checked and consumed here. For ( 1 < 2 ) End, the inner
     * parse stops at ), this method consumes it, and the outer lookahead then sees End.
     */
    private fun parseParenthesized(): Expression {
        val expr = parseExpression()
        if (tokens[position++] != Token.RightParenToken) {
            throw IllegalStateException("Expected parent right token, but got ${tokens[position - 1]}")
        }
        return expr
    }

    private fun parseNumberExpression(first: Token.NumberToken): Expression {
        val operation = tokens[position++]
        if (operation !is Token.ComparisonToken) {
            throw IllegalStateException("Expected comparison token, but got $operation")
        }

        // Numbers accept '=', '<' and '>'; for example, 3 > 2 builds NumberExpression(3,
        // greaterThan, 2), which evaluates to true.
        val cmp: (Int, Int) -> Boolean = when (operation.value) {
            '=' -> ::numbersEqual
            '<' -> ::lessThan
            '>' -> ::greaterThan
            else -> throw IllegalArgumentException("Unknown operation: ${operation.value} for number expression")
        }

        return when (val second = tokens[position++]) {
            is Token.NumberToken -> Expression.NumberExpression(first.value, cmp, second.value)
            else -> throw IllegalStateException("Expected number token, but got $second")
        }
    }

    private fun numbersEqual(n1: Int, n2: Int): Boolean = n1 == n2

    private fun lessThan(n1: Int, n2: Int): Boolean = n1 < n2

    private fun greaterThan(n1: Int, n2: Int): Boolean = n1 > n2

    private fun parseStringExpression(first: Token.StringToken): Expression {
        val operation = tokens[position++]
        if (operation !is Token.ComparisonToken) {
            throw IllegalStateException("Expected comparison token, but got $operation")
        }

        // Strings, like booleans, accept only '='; any other comparison character throws.
        val cmp: (String, String) -> Boolean = when (operation.value) {
            '=' -> ::stringsEqual
            else -> throw IllegalArgumentException("Unknown operation: ${operation.value} for string expression")
        }

        return when (val second = tokens[position++]) {
            is Token.StringToken -> Expression.StringExpression(first.value, cmp, second.value)
            else -> throw IllegalStateException("Expected string token, but got $second")
        }
    }

    private fun stringsEqual(s1: String, s2: String) = s1 == s2
}
