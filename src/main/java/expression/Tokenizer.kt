/*
 * Turns an expression string into a list of tokens ending with EndToken by walking an index
 * through the string inside a sequence builder. Each reader helper yields one token and returns
 * the index of the last character it consumed, so the main loop's increment moves past it.
 */
package expression

/**
 * Tokenizer of expressions
 */
class Tokenizer : Scanner {

    /**
     * Tokenizes input string
     *
     * @param expression The expression to scan
     * @return List of all tokens
     */
    override fun tokenize(expression: String): List<Token> = sequence {
        var index = 0
        while (index < expression.length) {
            val char = expression[index]

            // Two-character operators (&&, ==, ||) must repeat the same char
            if (char == '&' || char == '=' || char == '|') {
                // Moves to the second character. At the end of input the index access throws, and
                // a different character fails the check.
                check(expression[++index] == char)
            }

            when {
                char in '0'..'9' -> index = readNumber(index, expression)
                char == 't' -> index = readBoolean(true, index)
                char == 'f' -> index = readBoolean(false, index)
                char == '\"' -> index = readString(index, expression)
                char == '&' || char == '|' -> yield(Token.LogicalOperatorToken(char))
                char == '=' || char == '<' || char == '>' -> yield(Token.ComparisonToken(char))
                char == '(' -> yield(Token.LeftParenToken)
                char == ')' -> yield(Token.RightParenToken)
                else -> check(char.isWhitespace())
            }

            index++
        }

        yield(Token.EndToken)
    }.toList()

    private suspend fun SequenceScope<Token>.readBoolean(
        value: Boolean,
        index: Int
    ): Int {
        yield(Token.BooleanToken(value))
        // Skips the rest of the word without reading it: "true" at index 4 returns 4+4-1=7.
        return index + value.toString().length - 1
    }

    private suspend fun SequenceScope<Token>.readNumber(
        index: Int,
        expression: String
    ): Int {
        var newIndex = index
        while (newIndex < expression.length && expression[newIndex].isDigit()) {
            newIndex++
        }

        val value = expression.substring(index, newIndex).toInt()
        yield(Token.NumberToken(value))
        // For "12)" at index 0, the loop stops at 2 and this returns 1, the last digit.
        return newIndex - 1
    }

    private suspend fun SequenceScope<Token>.readString(
        index: Int,
        expression: String
    ): Int {
        var newIndex = index + 1
        while (newIndex < expression.length && expression[newIndex] != '\"') {
            newIndex++
        }

        val value = expression.substring(index + 1, newIndex)
        yield(Token.StringToken(value))
        // Returns the closing quote's index. Without a closing quote, the loop runs to the end and
        // the rest of the string becomes the value.
        return newIndex
    }
}
