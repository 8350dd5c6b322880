/*
 * Validates credentials by handing the phone and the password each to its own FieldValidator. The
 * phone check gets both the bare number and the number prefixed with its country code.
 */
package app.auth

import validation.FieldValidator

class DefaultCredentialValidator(
    private val phoneValidator: FieldValidator,
    private val passwordValidator: FieldValidator,
) : CredentialValidator {

    override fun validatePhone(
        countryCode: String,
        phone: String,
    ) = phoneValidator.validate(phone, countryCode + phone)

    override fun validatePassword(password: String) = passwordValidator.validate(password)

}
