/*
 * Checks a string by trimming it and matching it against each configured regex. The results for
 * each item are passed to an expression matcher, which decides overall validity. A hint is
 * collected only for items that have a hint key.
 */
package sdui.config

import app.platform.ValidatedData
import app.platform.Validator
import expression.ExpressionMatcher

import pm.tech.core.sdui.config.block.ValidationConfig

import sdui.config.RegexValidator.ValidationResult
import sdui.config.RegexValidator.ValidationResult.ValidationHint

internal class ExpressionRegexValidator(
    private val config: ValidationConfig,
    private val expressionManager: ExpressionMatcher
) : Validator {

    /**
     * Both arguments are cast to String, so a null or any other type throws ClassCastException.
     */
    override fun validate(input: Any?, data: Any?) = validateInput(input as String, data as String)
    fun validateInput(input: String, data: String): ValidatedData {
        val testValues = mutableMapOf<String, Boolean>()
        val value = data.trim()
        val hints = mutableListOf<ValidationHint>()

        config.items.forEach {
            // matches requires the whole trimmed value to fit the pattern, and each pattern is
            // compiled again on every call.
            val result = Regex(it.regex).matches(value)
            // Each result is stored under "$" plus the item id, so id len becomes $len, and a
            // repeated id overwrites the earlier result.
            testValues["$" + it.id] = result
            it.hintKey?.let { hintKey -> hints.add(ValidationHint(reason = hintKey, valid = result)) }
        }

        val result = ValidationResult(
            valid = expressionManager.matches(
                expression = config.expression,
                values = testValues
            ),
            hints = hints
        )

        // Here input keeps the original text and data carries the trimmed text.
        return ValidatedData(
            input = input,
            result = result,
            data = value,
        )
    }
}
