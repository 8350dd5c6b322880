/*
 * Evaluates a boolean condition string by substituting argument values into it, tokenizing the
 * result with the scanner and passing the tokens to the evaluator. Any failure is either rethrown
 * or logged and turned into false, depending on throwOnError.
 */
package expression

import logging.ExceptionLogger

class ConditionEvaluator @JvmOverloads constructor(private val scanner: Scanner,
                         private val evaluator: Evaluator,
                         private val exceptionLogger: ExceptionLogger,
                         private val throwOnError: Boolean = false) : ExpressionMatcher {

    private fun substituteArguments(input: String, arguments: Map<String, Any?>): String {
        // Input without "$" is logged but still evaluated unchanged.
        if (!input.contains("$")) {
            exceptionLogger.log(ArgumentMissingException(input))
            return input
        }

        // Longer keys are replaced first, so a key that is a prefix of another (such as a and ab)
        // cannot break the longer one. String values are wrapped in quotes for the tokenizer, and
        // other values use their string form.
        return arguments.entries
            .sortedByDescending { it.key.length }
            .fold(input) { acc, item -> acc.replace(item.key, item.value.let { if (it is String) "\"$it\"" else "$it" }) }
            .apply { require(!contains("$")) { "Expression must not contain any argument after replacement" } }
    }

    override fun matches(input: String, arguments: Map<String, Any?>): Boolean {
        val result = runCatching { evaluator.evaluate(scanner.tokenize(substituteArguments(input, arguments))) }

        return result.exceptionOrNull()?.let { error ->
            if (throwOnError) {
                throw error
            }

            exceptionLogger.log(ExpressionEvaluationException(input, arguments, error))
            false
        } ?: result.getOrThrow()
    }
}
