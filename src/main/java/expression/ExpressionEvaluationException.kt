/*
 * A runtime exception whose message names the failed expression and its argument map, and which
 * keeps the original cause.
 */
package expression

class ExpressionEvaluationException(
    expression: String,
    arguments: Map<*, *>,
    cause: Throwable
) : RuntimeException(
    "Failed to evaluate expression: $expression with arguments: $arguments",
    cause
)
