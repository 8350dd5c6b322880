package sdui.config

import app.platform.ValidatedData
import expression.ExpressionMatcher
import pm.tech.core.sdui.config.block.ValidationConfig
import validation.FieldValidator

/**
 * Makes the validator of a password field from the field's validation config; the text shown
 * stays as typed, the rules are tested against the trimmed text.
 */
class PasswordFieldValidatorFactory(
    private val expressionMatcher: ExpressionMatcher,
) {
    fun create(config: ValidationConfig): FieldValidator {
        val validator = RegexValidator(config, expressionMatcher)
        return object : FieldValidator {
            override fun validate(input: String, data: String): ValidatedData = validator.validateInput(input, data)
        }
    }
}
