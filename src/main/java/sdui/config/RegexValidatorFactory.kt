package sdui.config

import expression.ExpressionMatcher
import pm.tech.core.sdui.config.block.ValidationConfig

/** Makes the regex validator of a form field from the field's validation config. */
class RegexValidatorFactory(
    private val expressionMatcher: ExpressionMatcher,
) {
    fun create(config: ValidationConfig): RegexValidator = RegexValidator(config, expressionMatcher)
}
