package changepassword

import app.platform.Validator
import sdui.config.RegexValidator.ValidationResult
import app.platform.ValidatedData

class ChangePasswordValidator(
    private val currentPasswordValidator: Validator,
    private val newPasswordValidator: Validator,
) : PasswordValidator {
    override fun validateCurrentPassword(password: String): ValidatedData =
        currentPasswordValidator.validate(password)

    override fun validateNewPassword(password: String): ValidatedData =
        newPasswordValidator.validate(password)

    /**
     * Valid only on an exact, case-sensitive match with password, so two empty strings pass. The
     * result always carries an empty list.
     */
    override fun validateConfirmation(
        password: String,
        confirmationPassword: String
    ): ValidatedData =
        ValidatedData(
            value = confirmationPassword,
            result = ValidationResult(password == confirmationPassword, emptyList()),
        )
}
