package sdui.config

import app.platform.ValidatedData
import expression.ExpressionMatcher
import pm.tech.core.sdui.config.block.ValidationConfig
import validation.FieldValidator

/**
 * Makes the validator of a form field from the field's validation config: each rule's regex is
 * tested against the trimmed text and the config's expression over the results decides.
 */
class FieldValidatorFactory(
    private val expressionMatcher: ExpressionMatcher,
) {
    fun create(config: ValidationConfig): FieldValidator {
        val validator = RegexValidator(config, expressionMatcher)
        return object : FieldValidator {
            override fun validate(input: String, data: String): ValidatedData = validator.validateInput(input, data)
        }
    }
}
