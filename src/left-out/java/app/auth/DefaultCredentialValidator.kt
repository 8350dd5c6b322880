package app.auth

import app.platform.Validator

class DefaultCredentialValidator(
    private val phoneValidator: Validator<String>,
    private val passwordValidator: Validator<String>,
) : CredentialValidator {

    /**
     * The validator gets the bare number and the full number, for example "44" and "7911" give
     * "447911".
     */
    override fun validatePhone(
        countryCode: String,
        phone: String,
    ) = phoneValidator.validate(phone, countryCode + phone)

    override fun validatePassword(password: String) = passwordValidator.validate(password)

}
