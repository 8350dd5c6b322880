package validation

import app.platform.ValidatedData

/**
 * Validates the text of a form field. [data] is what the rules are checked against (for a phone,
 * the number with its country code); it defaults to the [input] itself.
 */
interface FieldValidator {
    fun validate(input: String, data: String = input): ValidatedData
}
