package app.auth

import app.platform.ValidatedData

/**
 * Validates the phone and password of a sign-up form; the phone is checked with its country code
 * in front.
 */
interface CredentialValidator {
    fun validatePhone(countryCode: String, phone: String): ValidatedData

    fun validatePassword(password: String): ValidatedData

    /** The same as [validatePhone], under the name the forms call it by. */
    fun validate(countryCode: String, phone: String): ValidatedData = validatePhone(countryCode, phone)
}
