package validation

import app.platform.ValidatedData
import pm.tech.verification_gh.DocumentId

/** The rules of the verification form's fields, each checked on its own. */
interface Validator {
    fun validateFirstName(firstName: String): ValidatedData
    fun validateLastName(lastName: String): ValidatedData
    /** [dateOfBirth] in epoch milliseconds. */
    fun validateDateOfBirth(dateOfBirth: Long): ValidatedData
    /** The number against the rule of its document [type]. */
    fun validateDocumentNumber(type: DocumentId, number: String): ValidatedData
    fun validateEmail(email: String): ValidatedData
    fun validateAddress(address: String): ValidatedData
}
