/*
 * Runs the same trim, match and combine flow as the expression validator. It also defines the
 * ValidationResult and hint types that both validators return and that clearError casts back to.
 */
package sdui.config

import app.platform.ValidatedData
import app.platform.Validator
import expression.ExpressionMatcher

import pm.tech.core.sdui.config.block.ValidationConfig

class RegexValidator(
    private val config: ValidationConfig,
    private val expressionManager: ExpressionMatcher
) : Validator {

    /**
     * A null or non-String argument throws ClassCastException.
     */
    override fun validate(input: Any?, data: Any?) = validateInput(input as String, data as String)
    fun validateInput(input: String, data: String): ValidatedData {
        val testValues = mutableMapOf<String, Boolean>()
        val value = data.trim()
        val hints = mutableListOf<ValidationResult.ValidationHint>()

        config.items.forEach {
            val result = Regex(it.regex).matches(value)
            testValues["$" + it.id] = result
            it.hintKey?.let { hintKey -> hints.add(ValidationResult.ValidationHint(reason = hintKey, valid = result)) }
        }

        // Only the expression decides overall validity, so a hint's valid flag can differ from it.
        val result = ValidationResult(
            valid = expressionManager.matches(
                expression = config.expression,
                values = testValues
            ),
            hints = hints
        )

        return ValidatedData(
            input = input,
            result = result,
            data = value,
        )
    }

    /**
     * error defaults to null and is never set by validateInput.
     */
    data class ValidationResult(
        val valid: Boolean,
        val hints: List<ValidationHint>,
        val error: String? = null,
    ) {
        val isValid: Boolean get() = valid

        data class ValidationHint(
            val reason: String,
            val valid: Boolean,
        )
    }
}
