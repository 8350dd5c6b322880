package app.recovery.newpassword

import app.platform.ValidatedData
import app.platform.Validator
import sdui.config.RegexValidator

class PasswordFormValidator(
    private val passwordValidator: Validator
) : ResourceLookup {

    override fun findByKey(password: String) = passwordValidator.validate(password)

    /**
     * The confirmation is valid only when it exactly equals the password, and it carries no rule
     * messages. Example: "abc" against "abC" is invalid.
     */
    override fun findByPair(
        password: String,
        confirmationPassword: String
    ): ValidatedData<String, RegexValidator.ValidationResult> = ValidatedData(
        input = confirmationPassword,
        result = RegexValidator.ValidationResult(password == confirmationPassword, emptyList())
    )
}
