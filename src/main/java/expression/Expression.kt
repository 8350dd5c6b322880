/*
 * A tree model for boolean conditions. Each leaf compares two booleans, ints or strings with a
 * stored function, and a Composition joins two subtrees with a boolean combiner. ExpressionParser
 * builds the tree and ExpressionEvaluator reduces it to one Boolean.
 */
package expression

sealed class Expression {

    data class Composition(
        val e1: Expression,
        val cmp: (Boolean, Boolean) -> Boolean,
        val e2: Expression
    ) : Expression()

    data class BooleanExpression(
        val b1: Boolean,
        val cmp: (Boolean, Boolean) -> Boolean,
        val b2: Boolean,
    ) : Expression()

    data class NumberExpression(
        val n1: Int,
        val cmp: (Int, Int) -> Boolean,
        val n2: Int
    ) : Expression()

    data class StringExpression(
        val s1: String,
        val cmp: (String, String) -> Boolean,
        val s2: String
    ) : Expression()
}
