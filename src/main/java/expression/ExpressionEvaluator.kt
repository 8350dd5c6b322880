/*
 * Evaluates a token list by parsing it into an Expression tree and folding the tree recursively. A
 * leaf applies its comparator to its two stored values, and a composition applies its combiner to
 * both evaluated children.
 */
package expression

class ExpressionEvaluator : Evaluator {

    private fun evaluateNode(root: Expression): Boolean {
        return when (root) {
            is Expression.BooleanExpression -> root.cmp(root.b1, root.b2)

            is Expression.NumberExpression -> root.cmp(root.n1, root.n2)

            is Expression.StringExpression -> root.cmp(root.s1, root.s2)

            is Expression.Composition -> root.cmp(
                evaluateNode(root.e1),
                evaluateNode(root.e2)
            )
        }
    }

    override fun evaluate(tokens: List<Token>): Boolean =
        evaluateNode(ExpressionParser(tokens).parse())
}
