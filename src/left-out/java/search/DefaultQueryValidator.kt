package search

import rules.ValidationRule
import app.platform.ValidatedData
import app.platform.Validator

internal class DefaultQueryValidator(
    private val fieldValidator: Validator,
) : QueryValidator {
    /**
     * Delegates unchanged to the field validator, including any null result.
     */
    override fun validate(query: String): ValidatedData<String, ValidationRule.Result>? {
        return fieldValidator.validate(query)
    }
}
