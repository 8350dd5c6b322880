/*
 * Wraps a FieldValidator as a ResourceLookup. findByKey checks the password against the configured
 * rules, and findByPair marks the confirmation valid only when it exactly equals the password.
 */
package app.recovery.newpassword

import app.platform.ValidatedData
import validation.FieldValidator
import sdui.config.RegexValidator

class PasswordFormValidator(
    private val passwordValidator: FieldValidator
) : ResourceLookup {

    override fun findByKey(password: String) = passwordValidator.validate(password)

    override fun findByPair(
        password: String,
        confirmationPassword: String
    ): ValidatedData = ValidatedData(
        input = confirmationPassword,
        result = RegexValidator.ValidationResult(password == confirmationPassword, emptyList())
    )
}
