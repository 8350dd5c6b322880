package form

import app.platform.ValidatedData

/**
 * Validates the fields of a form the server describes, each by its id, and tells whether a set
 * of field values may not be submitted.
 */
interface FormValidator {
    fun isForbidden(fieldsValue: Map<String, String>): Boolean

    fun validate(id: String, input: String, data: String): ValidatedData
}
