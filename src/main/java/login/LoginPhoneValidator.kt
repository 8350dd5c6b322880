/*
 * Adapts two field validators to LoginValidator: one checks phone input, the other passwords.
 */
package login

import validation.FieldValidator
import app.platform.ValidatedData

class LoginPhoneValidator(
    private val phoneValidator: FieldValidator,
    private val passwordValidator: FieldValidator,
) : LoginValidator {

    override fun validatePhone(countryCode: String, phone: String): ValidatedData {
        // Country code "1" and phone "555" pass "555" and "1555".
        return phoneValidator.validate(phone, "$countryCode$phone")
    }

    override fun validatePassword(password: String): ValidatedData {
        return passwordValidator.validate(password)
    }
}
