package login

import app.platform.ValidatedData

/**
 * Validates the fields of the log-in form.
 */
interface LoginValidator {
    fun validatePhone(countryCode: String, phone: String): ValidatedData

    fun validatePassword(password: String): ValidatedData
}
