/*
 * Adapts a platform Validator to QueryValidator by passing the query text as both of its
 * arguments.
 */
package search

import app.platform.ValidatedData
import app.platform.Validator

internal class DefaultQueryValidator(
    private val fieldValidator: Validator,
) : QueryValidator {
    override fun validate(query: String): ValidatedData? {
        return fieldValidator.validate(query, query)
    }
}
